/*
 * Renders "picBlock" cards whose isClick is true and isShowFooter is false, using the
 * msgsdk_msg_pic_block_no_bottom_read layout.
 */
package com.lanvitor.sysmsglib.picblock;

import com.lanvitor.sysmsglib.R;
import com.lanvitor.sysmsglib.entity.MsgEntity;

public class ReadPicBlockNoFooter extends PicBlockRenderer {

    public ReadPicBlockNoFooter() {
        layoutId = R.layout.msgsdk_msg_pic_block_no_bottom_read;
    }

    @Override
    public boolean isSupported(MsgEntity data) {
        return data.cardDef.cardType.equals("picBlock") &&data.isClick && !data.cardDef.isShowFooter;
    }

}
