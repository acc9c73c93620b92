/*
 * Holds a socket error; Moshi fills errorCode from the JSON "error" field, and either value may be
 * null.
 */
package chat.rocket.core.internal.realtime.socket.message.model

import com.squareup.moshi.Json

data class SocketError(@Json(name = "error") val errorCode: Int?, val message: String?)
