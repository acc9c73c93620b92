/*
 * Moshi maps JSON "_id" to id; id and msgId are required, and the other three fields may be null.
 */
package chat.rocket.core.internal.realtime.socket.model

import com.squareup.moshi.Json

data class MessageRead(
    @Json(name = "_id") val id: String,
    val msgId: String,
    val readAck: Boolean?,
    val recvId: String?,
    val senderId: String?)
