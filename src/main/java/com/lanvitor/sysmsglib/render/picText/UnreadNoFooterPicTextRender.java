/*
 * Handles unclicked picText cards without a footer by selecting the no-bottom layout and matching
 * only that combination.
 */
package com.lanvitor.sysmsglib.render.picText;

import com.lanvitor.sysmsglib.R;
import com.lanvitor.sysmsglib.entity.MsgEntity;

public class UnreadNoFooterPicTextRender extends BasePicTextRender {

    public UnreadNoFooterPicTextRender() {
        layoutId = R.layout.msgsdk_msg_normal_no_bottom;
    }

    @Override
    public boolean isSupported(MsgEntity entity) {
        return entity.cardDef.cardType.equals("picText") && !entity.isClick && !entity.cardDef.isShowFooter;
    }
}
