package chat.rocket.android.db.model

/**
 * A chatrooms row with the name and username of the room's user.
 */
data class ChatRoom(
    val chatRoom: ChatRoomEntity,
    val username: String?,
    val userFullname: String?
)
