/*
 * Renders picText cards not flagged as big-picture in one layout that handles its optional parts
 * itself: the picture and footer are shown or hidden per entity rather than through separate
 * handlers. Unclicked messages get the same new-message icon as the big variant, and pictures load
 * with BigPicTextRender's shared display options.
 */
package com.lanvitor.sysmsglib.render.picText;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.lanvitor.sysmsglib.R;
import com.lanvitor.sysmsglib.adapter.card.CardMessageHandler;
import com.lanvitor.sysmsglib.ui.holder.ViewHolder;
import com.lanvitor.sysmsglib.entity.MsgEntity;
import com.lanvitor.sysmsglib.ui.IconSpan;

public class SmallPicTextRender extends CardMessageHandler {
    @Override
    public View createView(LayoutInflater inflater, View parent2) {
        final View inflatedView = inflater.inflate(R.layout.msgsdk_msg_item_msg, null);
        initViews(new ViewHolder(), inflatedView);
        return inflatedView;
    }

    @Override
    protected void initViews(ViewHolder viewHolder, View inflatedView) {
        super.initViews(viewHolder, inflatedView);
    }

    @Override
    public void bindHolder(ViewHolder holder, MsgEntity entity, Context context, int position) {
        super.bindHolder(holder, entity, context, position);
        holder.timeView.setText(entity.timeDisplay);
        if (entity.isClick) {
            holder.titleView.setText(entity.cardDef.title);
        } else {
            SpannableString ss = new SpannableString("  " + entity.cardDef.title);
            ss.setSpan(new IconSpan(context, R.drawable.msgsdk_ic_new_msg, 1), 0, 1, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
            holder.titleView.setText(ss);
        }
        // Visibility is set in both branches because the holder is reused. An empty or null URL
        // hides the picture view and skips the loader entirely.
        if (!TextUtils.isEmpty(entity.cardDef.bodyPicture)) {
            holder.pictureView.setVisibility(View.VISIBLE);
            ImageLoader.getInstance().cancelDisplayTask(holder.pictureView);
            ImageLoader.getInstance().displayImage(entity.cardDef.bodyPicture, holder.pictureView, BigPicTextRender.DISPLAY_OPTIONS2);
        }else{
            holder.pictureView.setVisibility(View.GONE);
        }

        // Both branches set visibility so a recycled view never keeps the previous entity's footer
        // state.
        if (!entity.cardDef.isShowFooter) {
            holder.footerView.setVisibility(View.GONE);
        } else {
            holder.footerView.setVisibility(View.VISIBLE);
        }

        holder.bodyTextView.setText(entity.cardDef.bodyText);
    }

    @Override
    public boolean isSupported(MsgEntity entity) {
        // This test is the complement of BigPicTextRender's, so any picText entity matches one of
        // the two. cardType must be non-null, or equals throws.
        return entity.cardDef.cardType.equals("picText") && !entity.cardDef.isBigPic;
    }
}
