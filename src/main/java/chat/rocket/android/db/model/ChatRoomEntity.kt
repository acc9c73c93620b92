package chat.rocket.android.db.model

/**
 * Table chatrooms: a room joined with the current user's subscription to it.
 */
data class ChatRoomEntity(
    val id: String,
    val subscriptionId: String,
    val type: String,
    val name: String,
    val fullname: String? = null,
    val userId: String? = null,
    val ownerId: String? = null,
    val readonly: Boolean? = false,
    val isDefault: Boolean? = false,
    val favorite: Boolean? = false,
    val topic: String? = null,
    val announcement: String? = null,
    val description: String? = null,
    val open: Boolean = true,
    val alert: Boolean = false,
    val unread: Long = 0,
    val userMentions: Long? = 0,
    val groupMentions: Long? = 0,
    val updatedAt: Long? = -1,
    val timestamp: Long? = -1,
    val lastSeen: Long? = -1,
    val lastMessageText: String? = null,
    val lastMessageUserId: String? = null,
    val lastMessageTimestamp: Long? = null,
    val broadcast: Boolean? = false,
    val muted: String? = null,
    val avatar: String? = null,
    val lastMessageUnread: Boolean? = null,
    val lastMessageType: Int? = null,
    val accountName: String? = null,
    val markName: String? = null
)
