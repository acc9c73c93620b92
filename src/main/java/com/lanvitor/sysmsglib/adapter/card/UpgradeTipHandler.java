/*
 * Renders a fixed upgrade prompt card in the no-picture layout; only the display time comes from
 * the message.
 */
package com.lanvitor.sysmsglib.adapter.card;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.lanvitor.sysmsglib.R;
import com.lanvitor.sysmsglib.ui.holder.ViewHolder;
import com.lanvitor.sysmsglib.entity.MsgEntity;

public class UpgradeTipHandler extends CardMessageHandler {
    int layoutId = R.layout.msgsdk_msg_no_pic;

    @Override
    public View createView(LayoutInflater inflater, View convertView) {
        // Always inflates a new view with no parent and ignores the view passed in.
        convertView = inflater.inflate(layoutId, null);
        ViewHolder holder = new ViewHolder();
        initViews(holder, convertView);
        return convertView;
    }

    @Override
    public boolean isSupported(MsgEntity entity) {
        // Reports every entity as unsupported.
        return false;
    }

    /**
     * Replaces the base binding without calling it, so no dynamic footer fetch runs, and every
     * holder field used here must exist in the layout.
     */
    @Override
    public void bindHolder(ViewHolder holder, MsgEntity entity, Context context, int position) {
        holder.timeView.setText(entity.timeDisplay);
        holder.titleView.setText("升级版本");
        holder.titleViceRightView.setText("");
        holder.titleViceView.setText("去升级版本");
        holder.bodyTextView.setText("当前版本不支持此消息类型，快去升级吧~\"");
    }
}
