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
