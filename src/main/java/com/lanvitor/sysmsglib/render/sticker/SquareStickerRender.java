/*
 * Sticker handler for square pictures: it swaps in the square layout and matches only sticker
 * cards whose picType is "square", with a null picType simply not matching.
 */
package com.lanvitor.sysmsglib.render.sticker;

import com.lanvitor.sysmsglib.R;
import com.lanvitor.sysmsglib.entity.MsgEntity;

public class SquareStickerRender extends BaseStickerRender {
    public SquareStickerRender() {
        super();
        layoutId = R.layout.msgsdk_msg_text_sticker_square;
    }

    @Override
    public boolean isSupported(MsgEntity entity) {
        return entity.cardDef.cardType.equals("sticker") && "square".equals(entity.cardDef.picType);
    }
}
