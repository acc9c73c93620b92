/*
 * A direct message room with its participants' usernames and times.
 */
package chat.rocket.core.model

import chat.rocket.common.model.RoomType

data class DirectMessage(
    val id: String,
    val updatedAt: Long?,
    val type: RoomType?,
    val timestamp: Long,
    val usernames: List<String>
)
