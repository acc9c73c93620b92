/*
 * Text card for clicked messages without a footer; it only swaps in the read-state layout that has
 * no bottom area.
 */
package com.lanvitor.sysmsglib.ui.card;

import com.lanvitor.sysmsglib.R;
import com.lanvitor.sysmsglib.entity.MsgEntity;

public class ClickedTextCard extends BaseTextCard {

    public ClickedTextCard() {
        layoutId = R.layout.msgsdk_msg_no_pic_no_bottom_read;
    }

    @Override
    public boolean isSupported(MsgEntity entity) {
        return entity.cardDef.cardType.equals("text") && entity.isClick && !entity.cardDef.isShowFooter;
    }

}
