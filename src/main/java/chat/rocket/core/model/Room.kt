package chat.rocket.core.model

import chat.rocket.common.internal.ISO8601Date
import chat.rocket.common.model.RoomType
import chat.rocket.common.model.SimpleUser
import com.squareup.moshi.Json

/**
 * A room as the server sends it, with the current user's subscription fields (sid, open, alert,
 * unread) where the server adds them.
 */
data class Room(
    @field:Json(name = "_id") val id: String,
    @field:Json(name = "t") val type: RoomType,
    @field:Json(name = "u") val user: SimpleUser? = null,
    val name: String? = null,
    @field:Json(name = "fname") val fullName: String? = null,
    @field:Json(name = "ro") val readonly: Boolean? = false,
    @field:Json(name = "_updatedAt") @field:ISO8601Date val updatedAt: Long? = null,
    val topic: String? = null,
    val description: String? = null,
    val announcement: String? = null,
    val lastMessage: Message? = null,
    val broadcast: Boolean? = false,
    val avatar: String? = null,
    @field:Json(name = "sid") val subscriptionId: String? = null,
    val open: Boolean? = true,
    val alert: Boolean? = false,
    val unread: Long? = 0,
    val accountName: String? = null,
    val markName: String? = null
)
