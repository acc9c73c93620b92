/*
 * Converts Rocket.Chat core messages into IMMessage UI models for the chat list, and builds a
 * placeholder model for voice recording. The list map applies the single-message map to each
 * entry. That map works out the direction from the room type and sender, and looks the sender up
 * in the in-memory user cache. It then calls the private map, which turns the message type and
 * first attachment into an attachment model.
 */
package com.lanvitor.android.sdk.chat.ui.message

import chat.rocket.common.model.RoomType
import chat.rocket.common.model.asUser
import chat.rocket.common.model.userType
import chat.rocket.core.model.Message
import chat.rocket.core.model.MessageType

import com.lanvitor.android.sdk.chat.IMClient
import com.lanvitor.android.sdk.chat.model.AudioAttachment
import com.lanvitor.android.sdk.chat.model.IMMessage
import com.lanvitor.android.sdk.chat.model.ImageAttachment
import com.lanvitor.android.sdk.chat.model.LocationAttachment
import com.lanvitor.android.sdk.chat.model.MsgAttachment
import com.lanvitor.android.sdk.chat.model.RTCVideoAttachment
import com.lanvitor.android.sdk.chat.model.RichTextAttachment
import com.lanvitor.android.sdk.chat.model.constant.MsgDirectionEnum
import com.lanvitor.android.sdk.chat.model.constant.MsgStatusEnum
import com.lanvitor.android.sdk.chat.model.constant.MsgTypeEnum
import com.lanvitor.android.sdk.chat.model.constant.SessionTypeEnum
import com.lanvitor.android.sdk.chat.ui.message.uimodel.MessageUiModel
import com.lanvitor.android.sdk.chat.utils.extensions.getMessageExtType
import com.lanvitor.android.sdk.chat.utils.extensions.getMessageType
import com.lanvitor.android.sdk.chat.utils.extensions.isAudioAttachment
import com.lanvitor.android.sdk.chat.utils.extensions.isImageAttachment

object MessageUiModelMapper {

    /**
     * The placeholder has a fixed id and room id, empty content and the current time, and is
     * marked as an outgoing audio message that is still recording.
     */
    @JvmStatic
    fun createRecordMessage(): IMMessage {
        return MessageUiModel(
            "record_voice_placeholder",
            "record_voice_placeholder",
            SessionTypeEnum.P2P,
            msgType = MsgTypeEnum.audio,
            status = MsgStatusEnum.recording,
            msgDirection = MsgDirectionEnum.Out,
            content = "",
            time = System.currentTimeMillis()
        )
    }

    @JvmStatic
    fun map(messages: List<Message>?, roomType: RoomType, shopCode: String?): List<IMMessage> {
        // A null list maps to an empty list rather than null.
        return messages?.map { map(message = it, roomType = roomType,shopCode = shopCode) }?: emptyList()
    }

    @JvmStatic
    fun map(
        message: Message,
        roomType: RoomType,
        shopCode: String?
    ): IMMessage {
        // Support rooms set direction by the sender's user type against the client's; other rooms
        // compare sender id with the current user id, ignoring no case; a message without a
        // sender is incoming.
        val direction = if (roomType is RoomType.Support) {
            if (message.sender?.asUser()?.userType == IMClient.getInstance().userType) {
                MsgDirectionEnum.Out
            } else {
                MsgDirectionEnum.In
            }
        } else {
            if (message.sender?.let { it.id.equals(IMClient.getInstance().currentUserId, false) } == true) {
                MsgDirectionEnum.Out
            } else {
                MsgDirectionEnum.In
            }
        }

        val usersRepository = IMClient.getInstance().usersRepository
        val sender = message.sender?.asUser()
        // Prefers the cached user and falls back to the sender itself. It stays null when there is
        // no sender or the sender's id is null; then name and id below become null and the avatar
        // falls back to the message's own.
        val userFromMemory = sender?.id?.let { usersRepository.getUserFromMemory(it) ?: sender }
        // Session type is always P2P here, whatever the room type, and a null message state maps
        // to success. customMessage is built only for a non-empty extension, and is null when no
        // transformer is set.
        return MessageUiModel(
            message.id,
            message.roomId,
            SessionTypeEnum.P2P,
            userFromMemory?.name,
            message.getMessageType(),
            message.state?.let { MsgStatusEnum.statusOfValue(it) } ?: MsgStatusEnum.success,
            direction,
            message.message,
            message.timestamp,
            userFromMemory?.id,
            attachment = map(message),
            avatar = userFromMemory?.avatarOrigin?: message.avatar,
            extension = message.msgExtension,
            customMessage = if (!message.msgExtension.isNullOrEmpty()) IMClient.getInstance().customMessageTransformer?.transformer(message.msgExtension) else null,
            shopCode = shopCode,
            extensionType = message.getMessageExtType(),
            unread = message.unread
        )
    }

    /**
     * Returns null when the message has no attachments. Otherwise only the first attachment is
     * mapped, chosen first by message type and then by checks on the attachment's own content.
     */
    private fun map(message: Message): MsgAttachment? {
        message?.attachments?.let {
            if (it.isEmpty()) {
                return null
            }
        } ?: return null

        val messageType: MessageType? = message.type
        val attachment = message.attachments!![0]

        when (messageType) {
            is MessageType.Image -> {
                // Missing image dimensions default to 100 by 100.
                return ImageAttachment(
                    attachment?.imageUrl,
                    attachment?.imagePath,
                    attachment?.imageDimensions?.width?:100,
                    attachment?.imageDimensions?.height?:100
                )
            }

            is MessageType.Sound -> {
                // A missing audio length becomes 0.
                return AudioAttachment(
                    attachment?.audioUrl,
                    attachment?.audioPath,
                    attachment?.audioLength ?: 0L
                )
            }

            is MessageType.Location -> {
                return LocationAttachment(attachment?.location)
            }

            is MessageType.RText -> {
                return RichTextAttachment(attachment?.richText)
            }
            is MessageType.VideoCall -> {
                // A missing call duration becomes 0.
                return RTCVideoAttachment(attachment?.rtcMsg, attachment?.rtcDuration ?: 0L)
            }
            else -> {}
        }

        //启示一下自定义消息类型
        if (attachment?.isImageAttachment() == true) {
            // Reached for any message type without a case above whose attachment still passes the
            // image or audio check.
            return ImageAttachment(
                attachment?.imageUrl,
                attachment?.imagePath,
                attachment?.imageDimensions?.width?:100,
                attachment?.imageDimensions?.height?:100
            )
        } else if (attachment?.isAudioAttachment() == true) {
            return AudioAttachment(
                attachment?.audioUrl,
                attachment?.audioPath,
                attachment?.audioLength ?: 0L
            )
        }

        // Any other attachment has no UI model.
        return null
    }


}
