/*
 * Base for sticker cards. It inflates a subclass-chosen layout into a BlockViewHolder with three
 * sticker labels. On each bind it fills the common text, hides all three labels, then re-shows one
 * per sticker in list order, styled with colors parsed from the sticker's strings. Subclasses set
 * layoutId in their constructor and decide which entities they match.
 */
package com.lanvitor.sysmsglib.render.sticker;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.lanvitor.sysmsglib.R;
import com.lanvitor.sysmsglib.adapter.card.CardMessageHandler;
import com.lanvitor.sysmsglib.ui.holder.BlockViewHolder;
import com.lanvitor.sysmsglib.ui.holder.ViewHolder;
import com.lanvitor.sysmsglib.entity.CardEntity;
import com.lanvitor.sysmsglib.entity.MsgEntity;
import com.lanvitor.videoplayer.screen.DensityUtils2;

import java.util.List;

public abstract class BaseStickerRender extends CardMessageHandler {
    /**
     * There is no default, so subclasses must assign a layout before createView, because inflating
     * resource id 0 throws.
     */
    protected int layoutId;

    BaseStickerRender() {}

    @Override
    public void bindHolder(ViewHolder holder, MsgEntity entity, Context context, int position) {
        super.bindHolder(holder, entity, context, position);
        holder.timeView.setText(entity.timeDisplay);
        holder.titleView.setText(entity.cardDef.title);
        holder.bodyTextView.setText(entity.cardDef.bodyText);

        List<CardEntity.Sticker> stickers = entity.cardDef.stickers;
        // Sticker labels exist only on a BlockViewHolder. Any other holder gets the common fields
        // and picture but no stickers.
        if (holder instanceof BlockViewHolder) {
            BlockViewHolder blockViewHolder = (BlockViewHolder) holder;
            // All three labels are hidden first, so a reused holder leaves no stale labels when
            // the list is null, empty or shorter. For example, two stickers show left and center
            // and keep right hidden.
            blockViewHolder.leftTextView.setVisibility(View.GONE);
            blockViewHolder.centerTextView.setVisibility(View.GONE);
            blockViewHolder.rightTextView.setVisibility(View.GONE);
            if (stickers != null && !stickers.isEmpty()) {
                int len = stickers.size();
                for (int i = 0; i < len; i++) {
                    CardEntity.Sticker sticker = stickers.get(i);
                    if (i == 0) {
                        applySticker(sticker, blockViewHolder.leftTextView);
                    } else if (i == 1) {
                        applySticker(sticker, blockViewHolder.centerTextView);
                    } else if (i == 2) {
                        applySticker(sticker, blockViewHolder.rightTextView);
                    }

                    //只支持三个Sticker
                }
            }
        }

        loadImage(entity.cardDef.bodyPicture, holder.pictureView);
    }

    /**
     * 设置StickerView属性
     *
     * @param stickerView 目标StickerView
     */
    private void applySticker(CardEntity.Sticker sticker, TextView stickerView) {
        stickerView.setVisibility(View.VISIBLE);
        // A new drawable is built on every call, so labels never share one background. Its corners
        // use a 2 dp radius converted to pixels for this view's display.
        GradientDrawable stickerDrawable = new GradientDrawable();
        stickerDrawable.setCornerRadius(DensityUtils2.dpToPx(stickerView.getContext(), 2.0F));
        // An empty, null or unparsable background leaves the drawable with no fill color.
        // Color.parseColor throws IllegalArgumentException for unknown strings, which is logged
        // here and not rethrown.
        if (!TextUtils.isEmpty(sticker.getBackground())) {
            try {
                stickerDrawable.setColor(Color.parseColor(sticker.getBackground()));
            } catch (Exception e) {
                Log.e("SysMsgSdk", "IllegalArgumentException: color can not be parsed as " + sticker.getBackground());
            }
        }

        // If the text color is empty or cannot be parsed, the label keeps whatever text color it
        // already had.
        if (!TextUtils.isEmpty(sticker.getColor())) {
            try {
                stickerView.setTextColor(Color.parseColor(sticker.getColor()));
            } catch (Exception e) {
                Log.e("SysMsgSdk", "IllegalArgumentException: color can not be parsed as " + sticker.getColor());
            }
        }

        stickerView.setBackground(stickerDrawable);
        stickerView.setText(sticker.getText());
    }

    @Override
    public View createView(LayoutInflater inflater, View parent2) {
        final View inflatedView = inflater.inflate(layoutId, null);
        BlockViewHolder viewHolder = new BlockViewHolder();
        initViews(viewHolder, inflatedView);
        viewHolder.leftTextView = (TextView) inflatedView.findViewById(R.id.tv_sticker0);
        viewHolder.centerTextView = (TextView) inflatedView.findViewById(R.id.tv_sticker1);
        viewHolder.rightTextView = (TextView) inflatedView.findViewById(R.id.tv_sticker2);
        return inflatedView;
    }
}
