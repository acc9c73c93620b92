/*
 * A title and value pair for the attachment named by attachmentId.
 */
package chat.rocket.android.db.model

/**
 * Table attachment_fields.
 */
data class AttachmentFieldEntity(
    val attachmentId: String,
    val title: String,
    val value: String
) : BaseMessageEntity {
    /**
     * Outside the constructor, so equals and hashCode ignore it.
     */
    var id: Long? = null
}
