/*
 * Shared base for the four read/unread, footer/no-footer picText handlers. Subclasses choose only
 * a layout and a match rule. This class inflates that layout and fills time, title, side title,
 * picture and body text the same way for each of them.
 */
package com.lanvitor.sysmsglib.render.picText;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.lanvitor.sysmsglib.R;
import com.lanvitor.sysmsglib.adapter.card.CardMessageHandler;
import com.lanvitor.sysmsglib.ui.holder.ViewHolder;
import com.lanvitor.sysmsglib.entity.MsgEntity;

public abstract class BasePicTextRender extends CardMessageHandler {
    /**
     * The field initializer runs before a subclass constructor body, so a subclass's assignment
     * replaces this default before createView reads it.
     */
    protected int layoutId = R.layout.msgsdk_msg_normal;

    BasePicTextRender() {}

    @Override
    public void bindHolder(ViewHolder holder, MsgEntity entity, Context
            context, int position) {
        super.bindHolder(holder, entity, context, position);
        holder.timeView.setText(entity.timeDisplay);
        holder.titleView.setText(entity.cardDef.title);
        holder.titleViceRightView.setText(entity.cardDef.titleViceRight);
        loadImage(entity.cardDef.bodyPicture, holder.pictureView);
        holder.bodyTextView.setText(entity.cardDef.bodyText);
    }


    @Override
    public View createView(LayoutInflater inflater, View parent2) {
        final View inflatedView = inflater.inflate(layoutId, null);
        initViews(new ViewHolder(), inflatedView);
        return inflatedView;
    }
}
