/*
 * Renders "picBlock" cards whose isClick and isShowFooter are both true, using the
 * msgsdk_msg_pic_block_read layout.
 */
package com.lanvitor.sysmsglib.picblock;

import android.content.Context;

import com.lanvitor.sysmsglib.R;
import com.lanvitor.sysmsglib.ui.holder.ViewHolder;
import com.lanvitor.sysmsglib.entity.MsgEntity;

/**
 * 底部栏{图文块read}
 */
public class ReadPicBlockWithFooter extends PicBlockRenderer {


    public ReadPicBlockWithFooter() {
        layoutId = R.layout.msgsdk_msg_pic_block_read;
    }

    /**
     * Only calls the base binding, so text and image grid are filled exactly as in
     * PicBlockRenderer.
     */
    @Override
    public void bindHolder(ViewHolder holder, MsgEntity data, Context context, int position) {
        super.bindHolder(holder, data, context, position);
    }

    @Override
    public boolean isSupported(MsgEntity data) {
        return data.cardDef.cardType.equals("picBlock") && data.isClick==true && data.cardDef.isShowFooter;
    }

}
