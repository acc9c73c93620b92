package chat.rocket.common.model

/**
 * The REST credentials of a logged-in user (X-User-Id, X-Auth-Token).
 */
data class Token(val userId: String, val authToken: String)
