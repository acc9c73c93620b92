package chat.rocket.common.model

import com.squareup.moshi.Json

/**
 * The short form of a room named in a message.
 */
data class SimpleRoom(
    @field:Json(name = "_id") val id: String,
    val name: String?
)
