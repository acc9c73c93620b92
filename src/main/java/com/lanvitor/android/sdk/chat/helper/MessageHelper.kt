/*
 * Builds outgoing chat Message objects for text, audio, image, location, extension and FAQ
 * content. Each public factory prepares an optional attachment, chooses a MessageType and the
 * message text, then passes everything to the private createSendMessage. That builder adds a fresh
 * dash-free UUID, the current time in epoch milliseconds, and a sender copied from IMClient's
 * current user, which it reads on every call. Every message it returns is flagged unsynced and
 * temporary.
 */
package com.lanvitor.android.sdk.chat.helper

import android.graphics.BitmapFactory
import chat.rocket.common.model.SimpleUser
import chat.rocket.core.internal.model.Location
import chat.rocket.core.model.Message
import chat.rocket.core.model.MessageType
import chat.rocket.core.model.attachment.Attachment
import chat.rocket.core.model.attachment.ImageDimensions
import chat.rocket.core.model.messageExtTypeOf
import com.lanvitor.android.sdk.chat.IMClient
import org.threeten.bp.Instant
import java.util.UUID

class MessageHelper {
    companion object {

        @JvmStatic
        fun createTxtSendMessage(chatRoomId: String, text: String): Message {
            return createSendMessage(chatRoomId, text, MessageType.Text())
        }

        @JvmStatic
        fun createAudioSendMessage(chatRoomId: String, path: String, duration: Long): Message {
            val attachment = createAudioAttachment(path, duration)
            // The message text is a fixed placeholder; the actual file path and duration travel
            // only in the attachment.
            return createSendMessage(chatRoomId, "[语音]", MessageType.Sound(), listOf(attachment))
        }

        @JvmStatic
        fun createImageSendMessage(chatRoomId: String, path: String): Message {
            val attachment = createImageAttachment(path)
            return createSendMessage(chatRoomId, "[图片]", MessageType.Image(), listOf(attachment))
        }

        @JvmStatic
        fun createLocationSendMessage(chatRoomId: String, location: Location): Message {
            val attachment = createLocationAttachment(location)
            return createSendMessage(chatRoomId, "[位置]", MessageType.Location(), listOf(attachment))
        }

        @JvmStatic
        fun createExtensionMessage(chatRoomId: String, extension: String): Message {
            // The display name from IMClient becomes the visible message text, while the raw
            // extension string goes into the separate extension field.
            val displayName = IMClient.getInstance().getExtensionDisplayName(extension)
            return createSendMessage(chatRoomId, displayName, MessageType.Extension(), extension = extension)
        }

        @JvmStatic
        fun createExtensionMessage(chatRoomId: String, extension: String, extensionType: String): Message {
            val displayName = IMClient.getInstance().getExtensionDisplayName(extension)
            return createSendMessage(chatRoomId, displayName, MessageType.Extension(), extension = extension,extensionType = extensionType)
        }

        @JvmStatic
        fun createFAQMessage(chatRoomId: String, question: String, FAQId: String): Message {
            val attachment = Attachment(faqId = FAQId)
            // An FAQ question is sent as a plain Text message whose text is the question, with the
            // FAQ id in an attachment and extensionType fixed to "QUESTION".
            return createSendMessage(chatRoomId, question, MessageType.Text(), listOf(attachment),extensionType = "QUESTION")
        }

        private fun createSendMessage(
                roomId: String,
                text: String,
                type: MessageType,
                attachments: List<Attachment>? = null,
                extension: String? = null,
                extensionType: String?=null
        ): Message {
            // A random UUID with its four dashes removed leaves 32 hex characters; the attachment
            // builders create ids the same way.
            val id = UUID.randomUUID().toString().replace("-", "")
            val currentUser = IMClient.getInstance().currentUser
            // The unnamed arguments are positional, so they line up only while each named argument
            // stays in its declared slot; moving or dropping one shifts every later value.
            return Message(
                    id = id,
                    roomId = roomId,
                    msg = text,
                    timestamp = Instant.now().toEpochMilli(),
                    sender = SimpleUser(
                            currentUser.id,
                            currentUser.username,
                            currentUser.name,
                            currentUser.avatarOrigin),
                    null,
                    null,
                    null,
                    null,
                    avatar = currentUser.avatarOrigin,
                    type = type,
                    false,
                    false,
                    null,
                    emptyList(),
                    null,
                    attachments = attachments,
                    false,
                    emptyList(),
                    null,
                    synced = false,
                    temporary = true,
                    extension = extension,
                    extensionType = extensionType.messageExtTypeOf()
            )
        }

        private fun createAudioAttachment(path: String, duration: Long): Attachment {
            val id = UUID.randomUUID().toString().replace("-", "")
            return Attachment(
                    audioPath = path,
                    id = id,
                    audioDuration = duration
            )
        }

        private fun createImageAttachment(path: String): Attachment {
            // Decode only the bounds to read the image size
            val options = BitmapFactory.Options()
            // With inJustDecodeBounds set, decodeFile allocates no pixels and only fills outWidth
            // and outHeight, which stay -1 if the file cannot be decoded.
            options.inJustDecodeBounds = true
            // The returned bitmap is ignored because only the dimensions written into options are
            // needed.
            BitmapFactory.decodeFile(path, options)
            val id = UUID.randomUUID().toString().replace("-", "")
            return Attachment(
                    imagePreviewLocal = path,
                    id = id,
                    imageDimensions = ImageDimensions(
                            options.outWidth,
                            options.outHeight
                    )
            )
        }

        private fun createLocationAttachment(location: Location): Attachment {
            val id = UUID.randomUUID().toString().replace("-", "")
            return Attachment(
                    id = id,
                    location = location
            )
        }
    }
}
