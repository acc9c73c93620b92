package chat.rocket.android.db.model

/**
 * Table messages.
 */
data class MessageEntity(
    val id: String,
    val roomId: String,
    val message: String,
    val timestamp: Long,
    val senderId: String?,
    val updatedAt: Long?,
    val editedAt: Long?,
    val editedBy: String?,
    val senderAlias: String?,
    val avatar: String?,
    val type: String?,
    val groupable: Boolean = false,
    val parseUrls: Boolean = false,
    val pinned: Boolean = false,
    val role: String?,
    val synced: Boolean = true,
    val unread: Boolean? = null,
    val state: Int? = null,
    val msgExtension: String? = null,
    val extensionType: String? = null
) : BaseMessageEntity
