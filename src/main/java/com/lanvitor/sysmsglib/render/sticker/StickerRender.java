/*
 * Default sticker handler using the plain sticker layout; it matches every sticker card, including
 * those the square handler also matches.
 */
package com.lanvitor.sysmsglib.render.sticker;

import com.lanvitor.sysmsglib.R;
import com.lanvitor.sysmsglib.entity.MsgEntity;

public class StickerRender extends BaseStickerRender {
    public StickerRender() {
        super();
        layoutId = R.layout.msgsdk_msg_text_sticker;
    }

    @Override
    public boolean isSupported(MsgEntity entity) {
        return entity.cardDef.cardType.equals("sticker");
    }
}
