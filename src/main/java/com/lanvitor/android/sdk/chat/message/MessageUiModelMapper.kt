/*
 * Converts between the chat library's Message and the SDK's IMMessage in both directions, and
 * classifies a Message into a MsgTypeEnum. The Message-to-IMMessage path builds a MessageUiModel,
 * taking its type from getMessageType and its attachment from mapAttachments. It also reads the
 * current user id and the custom message transformer from IMClient, so IMClient must be set up
 * before mapping. The reverse path rebuilds a Message with a SimpleUser sender and an attachment
 * list. Only the first attachment of a Message is looked at, both when classifying and when
 * mapping.
 */
package com.lanvitor.android.sdk.chat.message

import android.text.TextUtils
import chat.rocket.common.model.SimpleUser
import chat.rocket.core.model.Message
import chat.rocket.core.model.attachment.Attachment
import com.lanvitor.android.sdk.chat.IMClient
import com.lanvitor.android.sdk.chat.message.uimodel.MessageUiModel
import com.lanvitor.android.sdk.chat.model.AudioAttachment
import com.lanvitor.android.sdk.chat.model.IMMessage
import com.lanvitor.android.sdk.chat.model.ImageAttachment
import com.lanvitor.android.sdk.chat.model.MsgAttachment
import com.lanvitor.android.sdk.chat.model.constant.MsgDirectionEnum
import com.lanvitor.android.sdk.chat.model.constant.MsgStatusEnum
import com.lanvitor.android.sdk.chat.model.constant.MsgTypeEnum
import com.lanvitor.android.sdk.chat.model.constant.SessionTypeEnum
import com.lanvitor.android.sdk.chat.utils.extensions.isAudioAttachment
import com.lanvitor.android.sdk.chat.utils.extensions.isImageAttachment

/**
 * Convert between IMMessage and Message
 */
object MessageUiModelMapper {
    fun map(messages: List<Message>): List<IMMessage> {
        // Keeps input order; an empty list yields an empty ArrayList.
        return messages.mapTo(ArrayList()) { map(it) }
    }

    /**
     * Direction is Out only when the sender id equals the current user id; a message without a
     * sender is treated as incoming.
     */
    fun map(message: Message): IMMessage {
        // Status falls back to success when state is null, and avatar prefers the sender's
        // avatarOrigin over the message's own avatar. customMessage is built only when
        // msgExtension is non-empty and a transformer is registered; otherwise it is null.
        return MessageUiModel(message.id,
                message.roomId,
                SessionTypeEnum.P2P,
                message.sender?.name,
                getMessageType(message),
                message.state?.let { MsgStatusEnum.statusOfValue(it) } ?: MsgStatusEnum.success,
                if (message.sender?.let { it.id.equals(IMClient.getInstance().currentUserId) } == true) MsgDirectionEnum.Out else MsgDirectionEnum.In,
                message.message,
                message.timestamp,
                message.sender?.id,
                mapAttachments(message.attachments),
                avatar = message.sender?.avatarOrigin ?: message.avatar,
                extension = message.msgExtension,
                customMessage = if (!TextUtils.isEmpty(message.msgExtension)) {
                    IMClient.getInstance().customMessageTransformer?.transformer(message.msgExtension)
                } else {
                    null
                })
    }

    /**
     * Returns null for a null or empty list, and for a first attachment that is neither image nor
     * audio.
     */
    private fun mapAttachments(attachments: List<Attachment>?): MsgAttachment? {
        if (attachments.isNullOrEmpty()) {
            return null
        }
        val attachment = attachments[0]
        return when {
            isImageAttachment(attachment) -> {
                val imageUrl = attachment.imageUrl
                val thumbPath = attachment.imagePath
                val imageDimensions = attachment.imageDimensions
                // Missing dimensions default to 100 for width and height separately, e.g. a width
                // of 300 with no height gives 300x100.
                ImageAttachment(imageUrl, thumbPath, imageDimensions?.width ?: 100, imageDimensions?.height
                        ?: 100)
            }
            isAudioAttachment(attachment) -> {
                val audioUrl = attachment.audioUrl
                val audioPath = attachment.audioPath
                // A missing audio length becomes 0.
                AudioAttachment(audioUrl, audioPath, attachment.audioLength ?: 0)
            }
            else -> null
        }
    }

    fun map(message: IMMessage): Message {
        // The sender is null when fromAccount is null. attachments is a one-element list when the
        // attachment maps to a non-null Attachment; otherwise takeIf fails and attachments is
        // null.
        return Message(message.uuid, message.sessionId,
                message.content, message.time,
                user = (
                        if (message.fromAccount != null) {
                            SimpleUser(message.fromAccount, name = message.fromNick
                            )
                        } else null
                        ),
                attachments = listOf(map(message.attachment))
                        .takeIf { it.isNotEmpty() && it.all { it != null } }?.filterNotNull(), state = message.status.value
        )
    }

    private fun map(attachment: MsgAttachment): Attachment? {
        // Image and audio yield an empty Attachment, so URLs, paths and sizes are not carried
        // over. Any other kind maps to null.
        return when (attachment) {
            is ImageAttachment -> {
                Attachment()
            }
            is AudioAttachment -> {
                Attachment()
            }

            else -> return null
        }

    }

    fun getMessageType(message: Message): MsgTypeEnum {
        // A non-empty msgExtension wins over attachments and text, so a message with both an
        // extension and an image is custom.
        if (!TextUtils.isEmpty(message.msgExtension)) {
            return MsgTypeEnum.custom
        }
        val attachments = message.attachments
        if (!attachments.isNullOrEmpty()) {
            // Only the first attachment decides, and an unrecognized one gives undef even if text
            // is present.
            val attachment = attachments[0]
            return when {
                isImageAttachment(attachment) -> MsgTypeEnum.image
                isAudioAttachment(attachment) -> MsgTypeEnum.audio
                else -> MsgTypeEnum.undef

            }
        }
        // Text is reported only when there is no extension and no attachment.
        return if (!TextUtils.isEmpty(message.message)) {
            MsgTypeEnum.text
        } else MsgTypeEnum.undef
    }
}
