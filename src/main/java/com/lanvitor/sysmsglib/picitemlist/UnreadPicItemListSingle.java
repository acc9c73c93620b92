/*
 * Renders "picItemList" cards with isClick false that pass hasSingleBody, keeping
 * msgsdk_msg_pic_itemlist_single, which is also the base class default layout.
 */
package com.lanvitor.sysmsglib.picitemlist;

import com.lanvitor.sysmsglib.R;
import com.lanvitor.sysmsglib.entity.MsgEntity;

public class UnreadPicItemListSingle extends PicItemListRenderer {

    public UnreadPicItemListSingle() {
        layoutId = R.layout.msgsdk_msg_pic_itemlist_single;
    }

    @Override
    public boolean isSupported(MsgEntity data) {
        return data.cardDef.cardType.equals("picItemList") && data.isClick == false && hasSingleBody(data);
    }

}
