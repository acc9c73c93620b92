/*
 * Request body naming a room by its id, sent as "rid".
 */
package chat.rocket.core.internal.model

import com.squareup.moshi.Json

data class ChatRoomUnreadPayload(@field:Json(name = "rid") val roomId: String)
