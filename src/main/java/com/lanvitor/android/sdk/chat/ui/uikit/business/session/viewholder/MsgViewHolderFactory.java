/*
 * Chooses the holder class for a message. It looks first in a static registry keyed by custom
 * message type, then at the message type itself, with the text holder as the fallback for any type
 * not handled.
 */
package com.lanvitor.android.sdk.chat.ui.uikit.business.session.viewholder;

import com.lanvitor.android.sdk.chat.model.CustomMessage;
import com.lanvitor.android.sdk.chat.model.IMMessage;
import com.lanvitor.android.sdk.chat.model.constant.MsgTypeEnum;

import java.util.HashMap;
import java.util.Map;

/**
 * Which holder shows a message: the one registered for its custom message type, else the one of
 * its message type.
 */
public class MsgViewHolderFactory {
    /**
     * Shared by all callers; registering a type again replaces its holder.
     */
    private static final Map<String, Class<? extends MsgViewHolderBase>> customHolders = new HashMap<>();

    public static void register(String type, Class<? extends MsgViewHolderBase> holder) {
        customHolders.put(type, holder);
    }

    public static Class<? extends MsgViewHolderBase> getViewHolderByType(IMMessage message) {
        CustomMessage<?> customMessage = message.getCustomMessage();
        // A custom message whose type was never registered falls through to the plain message
        // type.
        if (customMessage != null && customHolders.containsKey(customMessage.getType())) {
            return customHolders.get(customMessage.getType());
        }
        MsgTypeEnum type = message.getMsgType();
        if (type == MsgTypeEnum.image) {
            return MsgViewHolderPicture.class;
        } else if (type == MsgTypeEnum.location) {
            return MsgViewHolderLocation.class;
        } else if (type == MsgTypeEnum.rtext) {
            return MsgViewHolderRichTextBody.class;
        } else if (type == MsgTypeEnum.videoCall) {
            return MsgViewHolderRTCVideo.class;
        }
        return MsgViewHolderText.class;
    }
}
