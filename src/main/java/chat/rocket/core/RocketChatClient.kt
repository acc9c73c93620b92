/*
 * One client owns the shared Moshi, the two channels for pushed data, and a Socket bound to
 * itself. Both REST and socket code parse with client.moshi. The socket reads tokenRepository
 * under restUrl when logging in, and it reports login refusals to socketErrorInterceptor. By
 * default websocketUrl swaps the first "http" for "ws", so "https" becomes "wss". It then drops
 * trailing slashes and appends "/websocket".
 */
package chat.rocket.core

import chat.rocket.common.internal.FallbackSealedClassJsonAdapter
import chat.rocket.common.internal.ISO8601Date
import chat.rocket.common.model.TimestampAdapter
import chat.rocket.common.util.CalendarISO8601Converter
import chat.rocket.common.util.HttpErrorInterceptor
import chat.rocket.common.util.NoOpLogger
import chat.rocket.common.util.PlatformLogger
import chat.rocket.common.util.SocketErrorInterceptor
import chat.rocket.core.internal.CoreAdapters
import chat.rocket.core.internal.RestResult
import chat.rocket.core.internal.realtime.socket.Socket
import chat.rocket.core.model.Message
import chat.rocket.core.model.Room
import com.squareup.moshi.Moshi
import kotlinx.coroutines.channels.Channel
import okhttp3.OkHttpClient

/**
 * The chat server's client: REST calls (the extensions in internal.rest) under restUrl, and the
 * realtime feed over the websocket at websocketUrl. Messages pushed by the server arrive in
 * messagesChannel, changed rooms of the current user in roomsChannel.
 */
class RocketChatClient(
    val httpClient: OkHttpClient,
    val restUrl: String,
    val tokenRepository: TokenRepository,
    val websocketUrl: String = restUrl.replaceFirst("http", "ws").trimEnd('/') + "/websocket",
    val logger: PlatformLogger = NoOpLogger,
    val httpErrorInterceptor: HttpErrorInterceptor? = null,
    val socketErrorInterceptor: SocketErrorInterceptor? = null
) {
    val moshi: Moshi = Moshi.Builder()
        .add(FallbackSealedClassJsonAdapter.ADAPTER_FACTORY)
        .add(RestResult.JsonAdapterFactory())
        .add(CoreAdapters.FACTORY)
        .add(Long::class.javaObjectType, ISO8601Date::class.java, TimestampAdapter(CalendarISO8601Converter()))
        .add(Long::class.javaPrimitiveType!!, ISO8601Date::class.java, TimestampAdapter(CalendarISO8601Converter()))
        .build()

    /**
     * Unlimited capacity, so the socket's offers are never refused for lack of room.
     */
    val messagesChannel = Channel<Message>(Channel.UNLIMITED)

    val roomsChannel = Channel<Room>(Channel.UNLIMITED)

    val socket = Socket(this)
}
