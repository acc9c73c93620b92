/*
 * Handles unclicked picText cards that show a footer. Its layout equals the base default, so it
 * differs only in the match rule.
 */
package com.lanvitor.sysmsglib.render.picText;

import android.content.Context;

import com.lanvitor.sysmsglib.R;
import com.lanvitor.sysmsglib.ui.holder.ViewHolder;
import com.lanvitor.sysmsglib.entity.MsgEntity;

public class UnreadFooterPicTextRender extends BasePicTextRender {
    //未点击过，且有底部
    public UnreadFooterPicTextRender() {
        layoutId = R.layout.msgsdk_msg_normal;
    }

    @Override
    public void bindHolder(ViewHolder holder, MsgEntity entity, Context context, int position) {
        super.bindHolder(holder, entity, context, position);
    }

    @Override
    public boolean isSupported(MsgEntity entity) {
        // Unlike the Big and Small handlers, this path adds no icon span for the unclicked state.
        return entity.cardDef.cardType.equals("picText") && !entity.isClick && entity.cardDef.isShowFooter;
    }
}
