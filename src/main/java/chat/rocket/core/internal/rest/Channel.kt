/*
 * Extension functions on RocketChatClient that call authenticated REST endpoints to create
 * channels and chats and to manage an auto-reply setting. Each function moves to Dispatchers.IO
 * and serializes its payload, if it has one, to JSON with the client's moshi instance. It then
 * builds a URL from restUrl, adds authentication through requestBuilderForAuthenticatedMethods,
 * and passes the request to handleRestCall along with the Moshi type of the expected response.
 * Calls returning a model unwrap a RestResult with result(), while the two setters return the
 * success flag of a BaseResult.
 */
package chat.rocket.core.internal.rest

import chat.rocket.common.model.BaseResult
import chat.rocket.common.model.RoomType
import chat.rocket.core.RocketChatClient
import chat.rocket.core.internal.RestResult
import chat.rocket.core.internal.model.AutoReplyContentPayload
import chat.rocket.core.internal.model.CreateDirectMessagePayload
import chat.rocket.core.internal.model.CreateNewChannelPayload
import chat.rocket.core.internal.model.SwitchAutoReplyPayload
import chat.rocket.core.model.AutoReply
import chat.rocket.core.model.DirectMessage
import chat.rocket.core.model.Room
import com.squareup.moshi.Types
import io.bugtags.agent.instrumentation.okhttp3.OkHttp3Instrumentation
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okhttp3.RequestBody

/**
 * The usersList can be null, and readOnly defaults to false but also accepts null; both go into
 * the payload unchanged.
 */
suspend fun RocketChatClient.createChannel(
        roomType: RoomType,
        name: String,
        usersList: List<String>?,
        readOnly: Boolean? = false
): Room = withContext(Dispatchers.IO) {
    val payload = CreateNewChannelPayload(name, usersList, readOnly)
    val adapter = moshi.adapter(CreateNewChannelPayload::class.java)
    val jsonString = adapter.toJson(payload)

    val requestBody = RequestBody.create(MEDIA_TYPE_JSON, jsonString)

    // The REST method name comes from roomType together with the "create" action, so the endpoint
    // is chosen per room type.
    val requestUrl = requestUrl(restUrl, getRestApiMethodNameByRoomType(roomType, "create")).build()
    val requestBuilder = requestBuilderForAuthenticatedMethods(this@createChannel, requestUrl).post(requestBody)
    // Every request in this file is built through OkHttp3Instrumentation.
    val newRequest = OkHttp3Instrumentation.build(requestBuilder)
    // Moshi needs the runtime type RestResult<Room> because generic arguments are erased at
    // runtime, and a plain class object cannot describe them.
    val type = Types.newParameterizedType(RestResult::class.java, Room::class.java)
    handleRestCall<RestResult<Room>>(newRequest, type).result()
}

/**
 * Sends the imcode wrapped in CreateDirectMessagePayload to im.createWithImcode and returns the
 * DirectMessage unwrapped from the RestResult.
 */
suspend fun RocketChatClient.createDirectMessage(imcode: String): DirectMessage = withContext(Dispatchers.IO) {
    val payload = CreateDirectMessagePayload(imcode)
    val adapter = moshi.adapter(CreateDirectMessagePayload::class.java)
    val jsonString = adapter.toJson(payload)

    val requestBody = RequestBody.create(MEDIA_TYPE_JSON, jsonString)

    val requestUrl = requestUrl(restUrl, "im.createWithImcode").build()
    val requestBuilder = requestBuilderForAuthenticatedMethods(this@createDirectMessage, requestUrl).post(requestBody)
    val newRequest = OkHttp3Instrumentation.build(requestBuilder)
    val type = Types.newParameterizedType(RestResult::class.java, DirectMessage::class.java)
    handleRestCall<RestResult<DirectMessage>>(newRequest, type).result()
}

/**
 * Sends the same payload type as createDirectMessage, but to support.createWithShop, and expects a
 * Room instead of a DirectMessage.
 */
suspend fun RocketChatClient.createChatWithShop(imcode: String): Room = withContext(Dispatchers.IO) {
    val payload = CreateDirectMessagePayload(imcode)
    val adapter = moshi.adapter(CreateDirectMessagePayload::class.java)
    val jsonString = adapter.toJson(payload)

    val requestBody = RequestBody.create(MEDIA_TYPE_JSON, jsonString)

    val requestUrl = requestUrl(restUrl, "support.createWithShop").build()
    val requestBuilder = requestBuilderForAuthenticatedMethods(this@createChatWithShop, requestUrl).post(requestBody)
    val newRequest = OkHttp3Instrumentation.build(requestBuilder)
    val type = Types.newParameterizedType(RestResult::class.java, Room::class.java)
    handleRestCall<RestResult<Room>>(newRequest, type).result()
}

suspend fun RocketChatClient.switchAutoReply(autoPlay: Boolean): Boolean = withContext(Dispatchers.IO) {
    val payload = SwitchAutoReplyPayload(autoPlay)
    val adapter = moshi.adapter(SwitchAutoReplyPayload::class.java)
    val jsonString = adapter.toJson(payload)

    val requestBody = RequestBody.create(MEDIA_TYPE_JSON, jsonString)

    // The auto-reply calls build their URLs with requestUrlV2 rather than requestUrl; how the two
    // differ is decided in those helpers.
    val requestUrl = requestUrlV2(restUrl, "support.switchAutoReply").build()
    val requestBuilder = requestBuilderForAuthenticatedMethods(this@switchAutoReply, requestUrl).post(requestBody)
    val newRequest = OkHttp3Instrumentation.build(requestBuilder)

    // BaseResult is not generic, so its class can serve as the response type directly. The
    // returned Boolean is the server's success flag, not the autoPlay value that was sent.
    handleRestCall<BaseResult>(newRequest, BaseResult::class.java).success
}

suspend fun RocketChatClient.getReply(): AutoReply = withContext(Dispatchers.IO) {
    val requestUrl = requestUrlV2(restUrl, "support.getReply").build()
    // A plain GET with no body, since reading the reply needs no payload.
    val requestBuilder = requestBuilderForAuthenticatedMethods(this@getReply, requestUrl).get()

    val newRequest = OkHttp3Instrumentation.build(requestBuilder)

    val type = Types.newParameterizedType(RestResult::class.java, AutoReply::class.java)
    handleRestCall<RestResult<AutoReply>>(newRequest, type).result()
}

/**
 * Like switchAutoReply, this returns only whether the server reported success, not the stored
 * content.
 */
suspend fun RocketChatClient.setReplyContent(content: String): Boolean = withContext(Dispatchers.IO) {
    val payload = AutoReplyContentPayload(content)
    val adapter = moshi.adapter(AutoReplyContentPayload::class.java)
    val jsonString = adapter.toJson(payload)

    val requestBody = RequestBody.create(MEDIA_TYPE_JSON, jsonString)

    val requestUrl = requestUrlV2(restUrl, "support.setReplyContent").build()
    val requestBuilder = requestBuilderForAuthenticatedMethods(this@setReplyContent, requestUrl).post(requestBody)
    val newRequest = OkHttp3Instrumentation.build(requestBuilder)

    handleRestCall<BaseResult>(newRequest, BaseResult::class.java).success
}
