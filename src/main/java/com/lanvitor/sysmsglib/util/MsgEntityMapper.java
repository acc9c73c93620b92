/*
 * Converts a MsgEntity into a MsgMapperEntity by copying fields one by one. Message-level fields
 * are always set. Card fields are copied only when the entity has a card definition, and footer
 * fields only when that card has a footer, which becomes a new MsgMapperEntity.Footer. Without a
 * card, the mapper entity keeps its default card values.
 */
package com.lanvitor.sysmsglib.util;

import com.lanvitor.sysmsglib.entity.CardEntity;
import com.lanvitor.sysmsglib.entity.MsgEntity;
import com.lanvitor.sysmsglib.entity.MsgMapperEntity;

public final class MsgEntityMapper {
    /**
     * A null entity throws NullPointerException, since its fields are read directly.
     */
    public static MsgMapperEntity toMapperEntity(MsgEntity entity) {
        MsgMapperEntity result = new MsgMapperEntity();
        result.setMessageId(entity.messageId);
        result.setUserId(entity.userId);
        result.setTypeLevel2(entity.typeLevel2);
        result.setTypeLevel3(entity.typeLevel3);
        result.setChannel(entity.channel);
        result.setRead(entity.isRead);
        result.setClick(entity.isClick);
        result.setContent(entity.content);
        result.setTimeDisplay(entity.timeDisplay);
        result.setTraceId(entity.traceId);
        CardEntity card = entity.cardDef;
        if (card != null) {
            result.setCardType(card.cardType);
            result.setTitle(card.title);
            result.setTitleViceRight(card.titleViceRight);
            result.setTitleVice(card.titleVice);
            result.setBodyPicture(card.bodyPicture);
            result.setBodyText(card.bodyText);
            // Both the permanent and the temporary body links are copied here.
            result.setBodyLink(card.bodyLink);
            result.setBodyLinkTemporary(card.bodyLinkTemporary);
            result.setBodyBlock(card.bodyBlock);
            result.setBodyList(card.bodyList);
            // The footer flag is copied even when the footer itself is null.
            result.setShowFooter(card.isShowFooter);
            CardEntity.Footer footer = card.footer;
            if (footer != null) {
                MsgMapperEntity.Footer mapperFooter = new MsgMapperEntity.Footer();
                mapperFooter.setText(footer.text);
                mapperFooter.setColor(footer.color);
                mapperFooter.setLink(footer.link);
                mapperFooter.setLinkTemporary(footer.linkTemporary);
                mapperFooter.setType(footer.__type);
                CardEntity.Footer.__DyValue dyValue = footer.__dyValue;
                // Only the getURL value of the footer's dynamic value is carried over, and only
                // when it is present.
                if (dyValue != null) {
                    mapperFooter.setDyValueUrl(dyValue.getURL);
                }

                result.setFooter(mapperFooter);
            }
        }
        return result;
    }
}
