/*
 * Declaration order matters because RoomUiModelMapper maps a stored index by position, so 2 means
 * image.
 */
package com.lanvitor.android.sdk.chat.model.constant

/**
 * What a message shows as in the chat (Message.getMessageType()).
 */
enum class MsgTypeEnum {
    text,
    audio,
    image,
    location,
    custom,
    rtext,
    videoCall,
    undef
}
