/*
 * Renders "picItemList" cards with isClick true that pass hasSingleBody, using the
 * msgsdk_msg_pic_itemlist_single_read layout.
 */
package com.lanvitor.sysmsglib.picitemlist;

import com.lanvitor.sysmsglib.R;
import com.lanvitor.sysmsglib.entity.MsgEntity;

public class ReadPicItemListSingle extends PicItemListRenderer {

    public ReadPicItemListSingle() {
        layoutId = R.layout.msgsdk_msg_pic_itemlist_single_read;
    }

    @Override
    public boolean isSupported(MsgEntity data) {
        return data.cardDef.cardType.equals("picItemList") && data.isClick && hasSingleBody(data);
    }
}
