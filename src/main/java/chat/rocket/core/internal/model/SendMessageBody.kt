package chat.rocket.core.internal.model

import chat.rocket.core.model.attachment.Attachment
import com.squareup.moshi.Json

/**
 * The "message" of chat.sendMessage; retry marks a resend of a message the server may already hold.
 */
data class SendMessageBody(
    @field:Json(name = "_id") val id: String,
    val rid: String,
    val msg: String?,
    @field:Json(name = "t") val type: String?,
    val alias: String? = null,
    val emoji: String? = null,
    val avatar: String? = null,
    val msgExtension: String? = null,
    val extensionType: String? = null,
    val attachments: List<Attachment>? = null,
    val retry: Boolean = false
)
