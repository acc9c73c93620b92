package chat.rocket.common.model

import com.squareup.moshi.Json

/**
 * The short form of a user carried in messages (sender) and rooms.
 */
data class SimpleUser(
    @field:Json(name = "_id") val id: String?,
    val username: String? = null,
    val name: String? = null,
    val avatar: String? = null
)

/**
 * The sender as a User (avatar as its avatarOrigin); null without an id.
 */
fun SimpleUser.asUser(): User? = id?.let { User(it, username, name, avatar) }
