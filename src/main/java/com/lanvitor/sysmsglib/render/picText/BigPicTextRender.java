/*
 * Renders picText cards flagged as big-picture with its own layout. Unclicked messages get a
 * new-message icon before the title, and the body picture loads through Universal Image Loader
 * with options that SmallPicTextRender also reuses.
 */
package com.lanvitor.sysmsglib.render.picText;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.Spannable;
import android.text.SpannableString;
import android.view.LayoutInflater;
import android.view.View;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.lanvitor.sysmsglib.R;
import com.lanvitor.sysmsglib.adapter.card.CardMessageHandler;
import com.lanvitor.sysmsglib.ui.holder.ViewHolder;
import com.lanvitor.sysmsglib.entity.MsgEntity;
import com.lanvitor.sysmsglib.ui.IconSpan;

public class BigPicTextRender extends CardMessageHandler {
    /**
     * Shared display options: cached in memory and on disk, decoded as RGB_565 (2 bytes per pixel,
     * no alpha) and rotated by EXIF data. The view is cleared before each load so a recycled view
     * shows no old image, and the picture is drawn with 10 px rounded corners, stretched to fill
     * the target exactly.
     */
    public static final DisplayImageOptions DISPLAY_OPTIONS2 = new DisplayImageOptions.Builder()
            .cacheInMemory(true)
            .cacheOnDisk(true)
            .bitmapConfig(Bitmap.Config.RGB_565)
            .considerExifParams(true)
            .resetViewBeforeLoading(true)
            .displayer(new com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer(10))
            .imageScaleType(ImageScaleType.EXACTLY_STRETCHED)
            .build();

    @Override
    public View createView(LayoutInflater inflater, View parent2) {
        final View inflatedView = inflater.inflate(R.layout.msgsdk_msg_item_big_pic_msg, null);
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
            // There are two leading spaces because the span covers only index 0: the icon takes
            // the first space and the second stays as a gap before the title.
            SpannableString ss = new SpannableString("  " + entity.cardDef.title);
            ss.setSpan(new IconSpan(context, R.drawable.msgsdk_ic_new_msg, 1), 0, 1, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
            holder.titleView.setText(ss);
        }
        // Cancels any load still pending on this recycled ImageView, so an earlier entity's
        // picture cannot arrive after this one.
        ImageLoader.getInstance().cancelDisplayTask(holder.pictureView);
        ImageLoader.getInstance().displayImage(entity.cardDef.bodyPicture, holder.pictureView, DISPLAY_OPTIONS2);
        holder.bodyTextView.setText(entity.cardDef.bodyText);
    }

    @Override
    public boolean isSupported(MsgEntity entity) {
        return entity.cardDef.cardType.equals("picText") && entity.cardDef.isBigPic;
    }
}
