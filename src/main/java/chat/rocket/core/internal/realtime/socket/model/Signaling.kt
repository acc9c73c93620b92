/*
 * Moshi maps JSON "rid" to roomId and "t" to type; the other fields keep their Kotlin names.
 */
package chat.rocket.core.internal.realtime.socket.model

import com.squareup.moshi.Json

/**
 * roomId, channelName, callingType and type are non-null; RTCToken and fromId default to null in
 * Kotlin constructor calls, while deviceId has no default.
 */
data class Signaling(
    @Json(name = "rid") val roomId: String,
    val channelName: String,
    val callingType: Int,
    @Json(name = "t") val type: Int,
    val fromIid: Int?,
    val toIid: Int?,
    val extra: String?,
    val duration: Long?,
    val RTCToken : String? = null,
    val fromId: String? = null,
    val deviceId: String?
)
