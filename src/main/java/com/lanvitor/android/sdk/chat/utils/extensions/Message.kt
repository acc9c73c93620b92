/*
 * Maps a chat message onto the SDK's own type and extension-type enums. getMessageType first
 * trusts the declared message type, then falls back to the extension payload, the first attachment
 * and finally the text body. getMessageExtType translates one to one, with Unknown as the
 * catch-all.
 */
package com.lanvitor.android.sdk.chat.utils.extensions

import android.text.TextUtils

import chat.rocket.core.model.Message
import chat.rocket.core.model.MessageExtType
import chat.rocket.core.model.MessageType
import chat.rocket.core.model.asString

import com.lanvitor.android.sdk.chat.model.constant.MsgExtTypeEnum
import com.lanvitor.android.sdk.chat.model.constant.MsgTypeEnum

fun Message.getMessageType(): MsgTypeEnum {
    var typeValue: MsgTypeEnum? = null
    // An Unspecified extension type short-circuits everything, so the result is undef whatever the
    // type, attachments or text.
    if (extensionType is MessageExtType.Unspecified) {
        typeValue = MsgTypeEnum.undef
    } else if (!TextUtils.isEmpty(type.asString())) {
        typeValue = type?.let {
            when (it) {
                is MessageType.Text -> {
                    MsgTypeEnum.text
                }
                is MessageType.Sound -> {
                    // Sound and Image types without attachments have nothing to play or show, so
                    // they become undef rather than audio or image.
                    if (attachments.isNullOrEmpty()) {
                        MsgTypeEnum.undef
                    } else {
                        MsgTypeEnum.audio
                    }
                }
                is MessageType.Image -> {
                    if (attachments.isNullOrEmpty()) {
                        MsgTypeEnum.undef
                    } else {
                        MsgTypeEnum.image
                    }
                }
                is MessageType.Location -> {
                    MsgTypeEnum.location
                }
                is MessageType.Extension -> {
                    MsgTypeEnum.custom
                }
                is MessageType.RText -> {
                    MsgTypeEnum.rtext
                }
                is MessageType.VideoCall -> {
                    MsgTypeEnum.videoCall
                }
                else -> {
                    MsgTypeEnum.undef
                }
            }
        }
    }
    // Fallback order: a non-empty msgExtension wins as custom, then the first attachment, then the
    // text body.
    if (typeValue == null) {
        if (!TextUtils.isEmpty(msgExtension)) {
            typeValue = MsgTypeEnum.custom
        } else {
            if (!attachments.isNullOrEmpty()) {
                // Only the first attachment is inspected, and image is checked before audio. An
                // attachment that is neither yields undef even when text exists, because the text
                // check below runs only while typeValue is still null.
                val attachment = attachments!![0]
                if (attachment.isImageAttachment()) {
                    typeValue = MsgTypeEnum.image
                } else if (attachment.isAudioAttachment()) {
                    typeValue = MsgTypeEnum.audio
                } else {
                    typeValue = MsgTypeEnum.undef
                }
            }
            if (typeValue == null) {
                // Reached only with no extension and no attachments: "hi" gives text, while an
                // empty message gives undef.
                typeValue = if (!TextUtils.isEmpty(message)) {
                    MsgTypeEnum.text
                } else {
                    MsgTypeEnum.undef
                }
            }
        }
    }
    return typeValue
}

/**
 * Both Unspecified and any unlisted subtype map to Unknown.
 */
fun Message.getMessageExtType(): MsgExtTypeEnum {
    return when (extensionType) {
        is MessageExtType.Normal -> {
            MsgExtTypeEnum.Normal
        }
        is MessageExtType.Reply -> {
            MsgExtTypeEnum.Reply
        }
        is MessageExtType.Self -> {
            MsgExtTypeEnum.Self
        }
        is MessageExtType.Looker -> {
            MsgExtTypeEnum.Looker
        }
        is MessageExtType.Unspecified -> {
            MsgExtTypeEnum.Unknown
        }
        else -> {
            MsgExtTypeEnum.Unknown
        }
    }
}
