/*
 * Handles picText cards that were clicked and show a footer by swapping in the read layout and
 * narrowing the match.
 */
package com.lanvitor.sysmsglib.render.picText;

import android.content.Context;

import com.lanvitor.sysmsglib.R;
import com.lanvitor.sysmsglib.ui.holder.ViewHolder;
import com.lanvitor.sysmsglib.entity.MsgEntity;

public class ReadFooterPicTextRender extends BasePicTextRender {
    //点击过，且有底部
    public ReadFooterPicTextRender() {
        layoutId = R.layout.msgsdk_msg_normal_read;
    }

    @Override
    public void bindHolder(ViewHolder holder, MsgEntity entity, Context context, int position) {
        super.bindHolder(holder, entity, context, position);
    }

    @Override
    public boolean isSupported(MsgEntity entity) {
        // With its three sibling handlers, every picText entity matches exactly one of the four.
        return entity.cardDef.cardType.equals("picText") && entity.isClick && entity.cardDef.isShowFooter;
    }
}
