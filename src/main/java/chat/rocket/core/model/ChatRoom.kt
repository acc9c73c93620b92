package chat.rocket.core.model

import chat.rocket.common.model.RoomType
import chat.rocket.common.model.SimpleUser
import chat.rocket.common.model.UserStatus
import chat.rocket.core.RocketChatClient

/**
 * A room the current user is subscribed to, with the client that reaches it.
 */
data class ChatRoom(
    val id: String,
    val subscriptionId: String,
    val type: RoomType,
    val user: SimpleUser?,
    val status: UserStatus?,
    val name: String,
    val fullName: String?,
    val readonly: Boolean?,
    val updatedAt: Long?,
    val timestamp: Long?,
    val lastSeen: Long?,
    val topic: String?,
    val description: String?,
    val announcement: String?,
    val default: Boolean,
    val favorite: Boolean,
    val open: Boolean,
    val alert: Boolean,
    val unread: Long,
    val roles: List<String>?,
    val archived: Boolean,
    val userMentions: Long?,
    val groupMentions: Long?,
    val lastMessage: Message?,
    val client: RocketChatClient,
    val broadcast: Boolean,
    val muted: String?,
    val avatar: String?,
    val accountName: String?,
    val markName: String?
)
