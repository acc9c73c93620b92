/*
 * Renders "picBlock" cards whose isClick and isShowFooter are both false, using the
 * msgsdk_msg_pic_block_no_bottom layout.
 */
package com.lanvitor.sysmsglib.picblock;

import com.lanvitor.sysmsglib.R;
import com.lanvitor.sysmsglib.entity.MsgEntity;

public class UnreadPicBlockNoFooter extends PicBlockRenderer {

    public UnreadPicBlockNoFooter() {
        layoutId = R.layout.msgsdk_msg_pic_block_no_bottom;
    }

    @Override
    public boolean isSupported(MsgEntity data) {
        return data.cardDef.cardType.equals("picBlock") && !data.isClick && !data.cardDef.isShowFooter;
    }

}
