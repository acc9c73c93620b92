package com.lanvitor.sysmsglib.card.block;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.lanvitor.sysmsglib.R;
import com.lanvitor.sysmsglib.adapter.card.CardMessageHandler;
import com.lanvitor.sysmsglib.entity.MsgEntity;
import com.lanvitor.sysmsglib.ui.holder.ViewHolder;

/**
 * Base renderer for "block" cards: binds the time, title and right-hand title
 * and clears the block body; subclasses choose the layout and fill the body.
 */
abstract public class BlockCardRenderer extends CardMessageHandler {
    /**
     * Default layout for this card family; each subclass constructor overwrites it before
     * createView reads it.
     */
    protected int layoutResId = R.layout.msgsdk_msg_block;

    BlockCardRenderer() {
    }

    @Override
    public void bindHolder(ViewHolder holder, MsgEntity data, Context context, int position) {
        super.bindHolder(holder, data, context, position);
        holder.timeView.setText(data.timeDisplay);
        holder.titleView.setText(data.cardDef.title);
        holder.titleViceRightView.setText(data.cardDef.titleViceRight);
        // Cleared on every bind because the holder's view is reused, so body rows from the
        // previous message would otherwise remain.
        holder.bodyBlockLayout.removeAllViews();
    }

    @Override
    public View createView(LayoutInflater inflater, View parent) {
        // Inflated without a parent, so the root's layout params come from whoever adds the view.
        View view = inflater.inflate(layoutResId, null);
        ViewHolder holder = new ViewHolder();

        initViews(holder, view);

        return view;
    }
}
