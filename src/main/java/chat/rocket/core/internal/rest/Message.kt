/*
 * Message calls on the REST API: sending one, paging a room's history or messages, and reporting a
 * message read. Each builds its URL from restUrl, adds credentials through
 * requestBuilderForAuthenticatedMethods and decodes the reply in handleRestCall. The paging calls
 * pick the room-type method name through getRestApiMethodNameByRoomType, and messages shares
 * roomPage with the member list.
 */
package chat.rocket.core.internal.rest

import chat.rocket.common.model.BaseResult
import chat.rocket.common.model.RoomType
import chat.rocket.core.RocketChatClient
import chat.rocket.core.internal.RestResult
import chat.rocket.core.internal.model.SendMessageBody
import chat.rocket.core.model.Message
import chat.rocket.core.model.MessageExtType
import chat.rocket.core.model.MessageType
import chat.rocket.core.model.PagedResult
import chat.rocket.core.model.asString
import chat.rocket.core.model.attachment.Attachment
import com.squareup.moshi.Types
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Sends a message under the id it was built with; the server echoes the stored message.
 */
suspend fun RocketChatClient.sendMessage(
    messageId: String,
    roomId: String,
    type: MessageType?,
    message: String,
    alias: String? = null,
    emoji: String? = null,
    avatar: String? = null,
    attachments: List<Attachment>? = null,
    msgExtension: String? = null,
    extensionType: MessageExtType? = null,
    resend: Boolean = false
): Message = withContext(Dispatchers.IO) {
    // type and extensionType go into the body as their wire names through asString(); null stays
    // null, and an Unspecified type sends its raw name.
    val body = SendMessageBody(messageId, roomId, message, type.asString(), alias, emoji, avatar,
        msgExtension, extensionType.asString(), attachments, resend)
    val url = requestUrl(restUrl, "chat.sendMessage").build()
    // The body is wrapped under a "message" key, so the one-entry map takes createRequestBody's
    // Map branch.
    val request = requestBuilderForAuthenticatedMethods(url)
        .post(createRequestBody(mapOf("message" to body))).build()
    val resultType = Types.newParameterizedType(RestResult::class.java, Message::class.java)
    handleRestCall<RestResult<Message>>(request, resultType).result()
}

/**
 * A page of the room's messages, newest first: before [timestamp] (or [latest]) going back, or the
 * oldest ones after [startTimestamp] (or [oldest]) going forward. Times are ISO 8601.
 */
suspend fun RocketChatClient.history(
    roomId: String,
    roomType: RoomType,
    count: Long = 50,
    oldest: String? = null,
    latest: String? = null,
    timestamp: String? = null,
    startTimestamp: String? = null
): PagedResult<List<Message>> = withContext(Dispatchers.IO) {
    // timestamp wins over latest and startTimestamp over oldest: latest "A" with timestamp "B"
    // sends latest=B. When both of a pair are null, that parameter is left out.
    val url = requestUrl(restUrl, getRestApiMethodNameByRoomType(roomType, "history"))
        .addQueryParameter("roomId", roomId)
        .addQueryParameter("count", count.toString())
    (timestamp ?: latest)?.let { url.addQueryParameter("latest", it) }
    (startTimestamp ?: oldest)?.let { url.addQueryParameter("oldest", it) }
    val request = requestBuilderForAuthenticatedMethods(url.build()).get().build()
    val type = Types.newParameterizedType(PagedResult::class.java,
        Types.newParameterizedType(List::class.java, Message::class.java))
    // The reply is decoded straight into PagedResult, not wrapped in RestResult.
    handleRestCall<PagedResult<List<Message>>>(request, type)
}

/**
 * Reports a message read by the current user; with no id, reports the user active in the room.
 */
fun RocketChatClient.readMessage(markMessageId: String? = null): Boolean {
    // This function is not suspending, so the blocking call in handleRestCall runs on the calling
    // thread.
    val url = requestUrl(restUrl, "chat.readMessage").build()
    // The id, null included, goes into the body under msgId.
    val request = requestBuilderForAuthenticatedMethods(url)
        .post(createRequestBody(mapOf("msgId" to markMessageId))).build()
    return handleRestCall<BaseResult>(request, BaseResult::class.java).success
}

/**
 * A page of the room's messages, newest first, [offset] messages back from the newest.
 */
suspend fun RocketChatClient.messages(
    roomId: String,
    roomType: RoomType,
    offset: Long,
    count: Long
): PagedResult<List<Message>> = roomPage(roomId, roomType, "messages", offset, count, Message::class.java)
