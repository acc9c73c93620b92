/*
 * Room calls on the REST API, plus the mapping from the server's Room to ChatRoom. getRoomInfo and
 * chatRooms pass every decoded Room through toChatRoom. getMembers and messages share roomPage,
 * which builds the paged URL for the room type. markRoomAsRead and hide post a small JSON body and
 * return BaseResult.success.
 */
package chat.rocket.core.internal.rest

import chat.rocket.common.model.BaseResult
import chat.rocket.common.model.RoomType
import chat.rocket.common.model.User
import chat.rocket.core.RocketChatClient
import chat.rocket.core.internal.RestResult
import chat.rocket.core.internal.model.ChatRoomUnreadPayload
import chat.rocket.core.model.ChatRoom
import chat.rocket.core.model.PagedResult
import chat.rocket.core.model.Room
import com.squareup.moshi.Types
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * The room with the current user's subscription to it, or null when the server has no such room.
 */
suspend fun RocketChatClient.getRoomInfo(roomId: String): ChatRoom? = withContext(Dispatchers.IO) {
    val url = requestUrl(restUrl, "rooms.info").addQueryParameter("roomId", roomId).build()
    val request = requestBuilderForAuthenticatedMethods(url).get().build()
    val type = Types.newParameterizedType(RestResult::class.java, Room::class.java)
    // A null result, meaning no room came back, skips toChatRoom and yields null.
    handleRestCall<RestResult<Room?>>(request, type).result()?.let { toChatRoom(it) }
}

/**
 * A page of the room's members.
 */
suspend fun RocketChatClient.getMembers(
    roomId: String,
    roomType: RoomType,
    offset: Long,
    count: Long
): PagedResult<List<User>> = roomPage(roomId, roomType, "members", offset, count, User::class.java)

/**
 * A page of a room's [item]s from the room type's [method] (members, messages ...).
 */
internal suspend fun <T> RocketChatClient.roomPage(
    roomId: String,
    roomType: RoomType,
    method: String,
    offset: Long,
    count: Long,
    item: Class<T>
): PagedResult<List<T>> = withContext(Dispatchers.IO) {
    // Example: a Channel with method "members", offset 50 and count 25 requests
    // channels.members?roomId=…&offset=50&count=25.
    val url = requestUrl(restUrl, getRestApiMethodNameByRoomType(roomType, method))
        .addQueryParameter("roomId", roomId)
        .addQueryParameter("offset", offset.toString())
        .addQueryParameter("count", count.toString())
        .build()
    val request = requestBuilderForAuthenticatedMethods(url).get().build()
    // T is erased at runtime, so the element class comes in as item and is used to build
    // PagedResult<List<T>> for Moshi.
    val type = Types.newParameterizedType(PagedResult::class.java,
        Types.newParameterizedType(List::class.java, item))
    handleRestCall<PagedResult<List<T>>>(request, type)
}

/**
 * Marks every message of the room read for the current user.
 */
suspend fun RocketChatClient.markRoomAsRead(roomId: String): Boolean = withContext(Dispatchers.IO) {
    val url = requestUrl(restUrl, "subscriptions.read").build()
    val request = requestBuilderForAuthenticatedMethods(url).post(createRequestBody(ChatRoomUnreadPayload(roomId))).build()
    handleRestCall<BaseResult>(request, BaseResult::class.java).success
}

/**
 * Hides the room from the current user's list.
 */
suspend fun RocketChatClient.hide(roomId: String, roomType: RoomType): Boolean = withContext(Dispatchers.IO) {
    // The call goes to the room type's own method, for example groups.hide for a private group,
    // with roomId in the body.
    val url = requestUrl(restUrl, getRestApiMethodNameByRoomType(roomType, "hide")).build()
    val request = requestBuilderForAuthenticatedMethods(url)
        .post(createRequestBody(mapOf("roomId" to roomId))).build()
    handleRestCall<BaseResult>(request, BaseResult::class.java).success
}

/**
 * The arguments are positional and must follow ChatRoom's constructor order. Fields the REST room
 * lacks are filled in: subscriptionId falls back to the room id, name to "", and timestamp to
 * updatedAt when there is no last message. open defaults to true, alert and broadcast to false,
 * and unread to 0. status, lastSeen, roles, both mention counts and muted are null, while default,
 * favorite and archived are false. The calling client is stored in the room.
 */
internal fun RocketChatClient.toChatRoom(room: Room): ChatRoom = ChatRoom(
    room.id,
    room.subscriptionId ?: room.id,
    room.type,
    room.user,
    null,
    room.name ?: "",
    room.fullName,
    room.readonly,
    room.updatedAt,
    room.lastMessage?.timestamp ?: room.updatedAt,
    null,
    room.topic,
    room.description,
    room.announcement,
    false,
    false,
    room.open ?: true,
    room.alert ?: false,
    room.unread ?: 0,
    null,
    false,
    null,
    null,
    room.lastMessage,
    this,
    room.broadcast ?: false,
    null,
    room.avatar,
    room.accountName,
    room.markName
)
