/*
 * Checks how getMessageType and getMessageExtType map chat messages to the app's type enums. A
 * declared type decides when its content is there, an unknown extension type makes the message
 * undef, and an empty type from messageTypeOf("") is resolved from the content in order: extension
 * payload, then first attachment, then text. The helper gives every message the same ids and
 * timestamp so only the fields under test vary.
 */
package com.lanvitor.android.sdk.chat.utils.extensions

import chat.rocket.core.model.Message
import chat.rocket.core.model.MessageExtType
import chat.rocket.core.model.MessageType
import chat.rocket.core.model.attachment.Attachment
import chat.rocket.core.model.messageTypeOf
import com.lanvitor.android.sdk.chat.model.constant.MsgExtTypeEnum
import com.lanvitor.android.sdk.chat.model.constant.MsgTypeEnum
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class MessageTypeTest {
    /**
     * Named defaults let each case set only the type and the one content field it needs.
     */
    private fun message(type: MessageType?, text: String = "hi", attachments: List<Attachment>? = null,
                        extension: String? = null, extensionType: MessageExtType? = null) =
        Message("m", "r", text, 1L, null, null, type = type, attachments = attachments,
            extension = extension, extensionType = extensionType)

    @Test
    fun theDeclaredTypeDecidesAndAnEmptyOneFallsBackOnTheContent() {
        val image = listOf(Attachment(imageUrl = "http://127.0.0.1/a.png"))
        assertEquals(MsgTypeEnum.image, message(MessageType.Image(), attachments = image).getMessageType())
        // A sound or image message with nothing attached has nothing to show.
        assertEquals(MsgTypeEnum.undef, message(MessageType.Sound()).getMessageType())
        // An extension type the app does not know makes the message unknown, whatever its type.
        assertEquals(MsgTypeEnum.undef,
            message(MessageType.Text(), extensionType = MessageExtType.Unspecified("NEW")).getMessageType())
        assertEquals(MsgExtTypeEnum.Unknown, message(MessageType.Text(), extensionType = MessageExtType.Unspecified("NEW")).getMessageExtType())

        // An empty type: extension payload, then the first attachment, then the text.
        val untyped = messageTypeOf("")
        // An empty JSON object as extension is enough to count as custom.
        assertEquals(MsgTypeEnum.custom, message(untyped, extension = "{}").getMessageType())
        assertEquals(MsgTypeEnum.audio,
            message(untyped, attachments = listOf(Attachment(audioPath = "/sdcard/a.wav"))).getMessageType())
        assertEquals(MsgTypeEnum.text, message(untyped).getMessageType())
        // With no extension, attachment or text there is nothing left to fall back on.
        assertEquals(MsgTypeEnum.undef, message(untyped, text = "").getMessageType())
    }
}
