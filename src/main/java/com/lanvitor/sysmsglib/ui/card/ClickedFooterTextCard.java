/*
 * Text card for messages that are already clicked and show a footer; it uses the read-state layout
 * that keeps the footer area.
 */
package com.lanvitor.sysmsglib.ui.card;

import android.content.Context;

import com.lanvitor.sysmsglib.R;
import com.lanvitor.sysmsglib.ui.holder.ViewHolder;
import com.lanvitor.sysmsglib.entity.MsgEntity;

public class ClickedFooterTextCard extends BaseTextCard {

    public ClickedFooterTextCard() {
        layoutId = R.layout.msgsdk_msg_no_pic_read;
    }

    @Override
    public void bindHolder(ViewHolder holder, MsgEntity entity, Context context, int position) {
        super.bindHolder(holder, entity, context, position);
    }

    @Override
    public boolean isSupported(MsgEntity entity) {
        // One of four click and footer combinations, each handled by its own BaseTextCard
        // subclass.
        return entity.cardDef.cardType.equals("text") && entity.isClick && entity.cardDef.isShowFooter;
    }
}
