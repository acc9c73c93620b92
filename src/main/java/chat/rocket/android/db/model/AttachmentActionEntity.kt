/*
 * Points at its attachment through attachmentId.
 */
package chat.rocket.android.db.model

/**
 * Table attachment_action: a button of an attachment.
 */
data class AttachmentActionEntity(
    val attachmentId: String,
    val type: String,
    val text: String?,
    val url: String?,
    val isWebView: Boolean?,
    val webViewHeightRatio: String?,
    val imageUrl: String?,
    val message: String?,
    val isMessageInChatWindow: Boolean?
) : BaseMessageEntity {
    /**
     * Declared outside the constructor, so equals, hashCode and copy ignore it; it stays null
     * until assigned.
     */
    var id: Long? = null
}
