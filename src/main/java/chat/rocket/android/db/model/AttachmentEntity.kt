package chat.rocket.android.db.model

/**
 * Table attachments: one attachment of a message (image, audio, location, rich text, video call).
 */
data class AttachmentEntity(
    val _id: String,
    val messageId: String,
    val title: String? = null,
    val type: String? = null,
    val description: String? = null,
    val text: String? = null,
    val authorName: String? = null,
    val authorIcon: String? = null,
    val authorLink: String? = null,
    val thumbUrl: String? = null,
    val color: String? = null,
    val fallback: String? = null,
    val titleLink: String? = null,
    val titleLinkDownload: Boolean = false,
    val imageUrl: String? = null,
    val imageType: String? = null,
    val imageSize: Long? = null,
    val videoUrl: String? = null,
    val videoType: String? = null,
    val videoSize: Long? = null,
    val audioUrl: String? = null,
    val audioType: String? = null,
    val audioSize: Long? = null,
    val messageLink: String? = null,
    val timestamp: Long? = null,
    val hasActions: Boolean = false,
    val hasFields: Boolean = false,
    val buttonAlignment: String? = null,
    val imageWidth: Int? = null,
    val imageHeight: Int? = null,
    val audioLength: Long? = null,
    val audioPath: String? = null,
    val imagePath: String? = null,
    val location: String? = null,
    val richText: String? = null,
    val RTCMsg: String? = null,
    val RTCDuration: Long? = null
) : BaseMessageEntity
