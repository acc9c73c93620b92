package chat.rocket.android.db.model

/**
 * Table users: one row per user seen in rooms and messages.
 */
data class UserEntity(
    val id: String,
    val username: String? = null,
    val name: String? = null,
    val avatar: String? = null,
    val status: String = "offline",
    val utcOffset: Float? = null,
    val userType: String? = null,
    val nickname: String? = null
) : BaseUserEntity
