/*
 * Text card for unclicked messages without a footer; it swaps in the unread layout that has no
 * bottom area.
 */
package com.lanvitor.sysmsglib.ui.card;

import com.lanvitor.sysmsglib.R;
import com.lanvitor.sysmsglib.entity.MsgEntity;

public class UnclickedTextCard extends BaseTextCard {

    public UnclickedTextCard() {
        layoutId = R.layout.msgsdk_msg_no_pic_no_bottom;
    }

    @Override
    public boolean isSupported(MsgEntity entity) {
        return entity.cardDef.cardType.equals("text") && !entity.isClick && !entity.cardDef.isShowFooter;
    }

}
