/*
 * Renders "picBlock" cards with isClick false and isShowFooter true, using msgsdk_msg_pic_block.
 * Together with the other three picBlock renderers, each pair of these two flags matches exactly
 * one class.
 */
package com.lanvitor.sysmsglib.picblock;

import android.content.Context;

import com.lanvitor.sysmsglib.R;
import com.lanvitor.sysmsglib.ui.holder.ViewHolder;
import com.lanvitor.sysmsglib.entity.MsgEntity;

/**
 * 底部栏{图文块unread}
 */
public class UnreadPicBlockWithFooter extends PicBlockRenderer {


    public UnreadPicBlockWithFooter() {
        layoutId = R.layout.msgsdk_msg_pic_block;
    }

    /**
     * Adds nothing to the base binding.
     */
    @Override
    public void bindHolder(ViewHolder holder, MsgEntity data, Context context, int position) {
        super.bindHolder(holder, data, context, position);
    }

    @Override
    public boolean isSupported(MsgEntity data) {
        return data.cardDef.cardType.equals("picBlock") && data.isClick==false && data.cardDef.isShowFooter;
    }

}
