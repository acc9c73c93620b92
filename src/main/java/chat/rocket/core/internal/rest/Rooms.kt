/*
 * Fetches the subscribed rooms from rooms.get on the v1 API with the stored credentials. The reply
 * is decoded as a RestResult of a Room list, built as a reflective Type. Each room is mapped
 * through toChatRoom, which fills absent subscription fields with defaults and attaches this
 * client.
 */
package chat.rocket.core.internal.rest

import chat.rocket.core.RocketChatClient
import chat.rocket.core.internal.RestResult
import chat.rocket.core.model.ChatRoom
import chat.rocket.core.model.Room
import com.squareup.moshi.Types
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * The rooms the current user is subscribed to and has not hidden, each with the subscription.
 */
suspend fun RocketChatClient.chatRooms(): List<ChatRoom> = withContext(Dispatchers.IO) {
    val url = requestUrl(restUrl, "rooms.get").build()
    val request = requestBuilderForAuthenticatedMethods(url).get().build()
    val type = Types.newParameterizedType(RestResult::class.java,
        Types.newParameterizedType(List::class.java, Room::class.java))
    handleRestCall<RestResult<List<Room>>>(request, type).result().map { toChatRoom(it) }
}
