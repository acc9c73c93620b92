/*
 * Shared base for text-only message cards. It inflates whichever layout a subclass stored in
 * layoutId, then fills the time, title, right-hand subtitle and body text from the message's card
 * definition.
 */
package com.lanvitor.sysmsglib.ui.card;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.lanvitor.sysmsglib.R;
import com.lanvitor.sysmsglib.adapter.card.CardMessageHandler;
import com.lanvitor.sysmsglib.ui.holder.ViewHolder;
import com.lanvitor.sysmsglib.entity.MsgEntity;

public abstract class BaseTextCard extends CardMessageHandler {
    /**
     * Subclass constructors overwrite this before createView runs, because field initializers run
     * before the subclass constructor body.
     */
    protected int layoutId = R.layout.msgsdk_msg_no_pic;

    BaseTextCard() {
    }

    @Override
    public void bindHolder(ViewHolder holder, MsgEntity entity, Context context, int position) {
        super.bindHolder(holder, entity, context, position);
        holder.timeView.setText(entity.timeDisplay);
        holder.titleView.setText(entity.cardDef.title);
        holder.titleViceRightView.setText(entity.cardDef.titleViceRight);
        holder.bodyTextView.setText(entity.cardDef.bodyText);
    }

    @Override
    public View createView(LayoutInflater layoutInflater, View convertView) {
        // Inflates a fresh view on every call with no parent, ignoring convertView.
        View view = layoutInflater.inflate(layoutId, null);
        ViewHolder holder = new ViewHolder();
        initViews(holder, view);
        return view;
    }
}
