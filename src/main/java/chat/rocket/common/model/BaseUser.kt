package chat.rocket.common.model

const val TYPE_SUPPORT = "support"
const val TYPE_USER = "user"

/**
 * Matching is case-sensitive; any other text is kept inside Unknown.
 */
fun userStatusOf(status: String): UserStatus = when (status) {
    "offline" -> UserStatus.Offline()
    "online" -> UserStatus.Online()
    "away" -> UserStatus.Away()
    "busy" -> UserStatus.Busy()
    else -> UserStatus.Unknown(status)
}

/**
 * What every user model exposes; type may be unset, see userType.
 */
interface BaseUser {
    val username: String?
    val name: String?
    val avatarOrigin: String?
    val type: String?
}

/**
 * A user's presence, as the server codes it in userStatusOf.
 */
sealed class UserStatus {
    class Offline : UserStatus()
    class Online : UserStatus()
    class Away : UserStatus()
    class Busy : UserStatus()
    class Unknown(val rawStatus: String) : UserStatus()
}
