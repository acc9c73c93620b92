package chat.rocket.core.internal.rest

import chat.rocket.common.model.BaseResult
import chat.rocket.core.RocketChatClient
import chat.rocket.core.internal.RestResult
import chat.rocket.core.internal.model.ChannelInfo
import chat.rocket.core.internal.model.CreateDirectMessagePayload
import chat.rocket.core.internal.model.UserRTCStatus
import chat.rocket.core.internal.realtime.socket.model.Signaling

import com.squareup.moshi.Types

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Posts a Signaling payload to the authenticated rtc.signaling endpoint on the IO dispatcher and
 * returns the success flag of the BaseResult reply; duration, deviceId and extra may be null.
 */
suspend fun RocketChatClient.sendSignaling(
    roomId: String,
    channelName: String,
    type: Int,
    callingType: Int,
    duration: Long?,
    fromIid: Int,
    toIid: Int,
    deviceId: String?,
    extra: String?
): Boolean {
    return withContext(Dispatchers.IO) {
        // The arguments go to the Signaling fields of the same meaning: type to type ("t"),
        // callingType to callingType, so keep this mapping when reordering arguments.
        val payload = Signaling(
                roomId = roomId,
                channelName = channelName,
                callingType = callingType,
                type = type,
                fromIid = fromIid,
                toIid = toIid,
                duration = duration,
                extra = extra,
                deviceId = deviceId
        )
        val body = createRequestBody(payload)
        // requestUrlV2 returns a builder, so build() must run before the URL can be handed to the
        // authenticated request builder.
        val httpUrl = requestUrlV2(restUrl, "rtc.signaling").build()
        val request = requestBuilderForAuthenticatedMethods(httpUrl).post(body).build()
        // The lambda's last expression, result.success, becomes the value returned from
        // withContext and so from the function.
        val result = handleRestCall<BaseResult>(request, BaseResult::class.java)
        result.success
    }
}


/**
 * Fetches the RTC token for a room by a GET on rtc.getToken with the room id sent as the rid query
 * parameter.
 */
suspend fun RocketChatClient.getRTCToken(
    roomId: String
): String {
    return withContext(Dispatchers.IO) {
        val httpUrl = requestUrlV2(restUrl, "rtc.getToken")
        // The query parameter is added to the still-unbuilt URL builder, which is built only when
        // the request is made.
        httpUrl.addQueryParameter("rid", roomId)
        val request = requestBuilderForAuthenticatedMethods(httpUrl.build()).get().build()
        // A plain class token would lose the ChannelInfo type argument, so a parameterized type is
        // built for Moshi to decode the RestResult wrapper.
        val type = Types.newParameterizedType(RestResult::class.java, ChannelInfo::class.java)
        val result = handleRestCall<RestResult<ChannelInfo>>(request, type)
        result.result().RTCToken
    }
}


/**
 * Posts imCode inside a CreateDirectMessagePayload to rtc.init and returns the whole ChannelInfo,
 * including the RTCToken field that getRTCToken reads.
 */
suspend fun RocketChatClient.initRTC(
    imCode: String
): ChannelInfo {
    return withContext(Dispatchers.IO) {
        val payload = CreateDirectMessagePayload(imCode)
        val body = createRequestBody(payload)
        val httpUrl = requestUrlV2(restUrl, "rtc.init").build()
        val request = requestBuilderForAuthenticatedMethods(httpUrl).post(body).build()
        val type = Types.newParameterizedType(RestResult::class.java, ChannelInfo::class.java)
        val result = handleRestCall<RestResult<ChannelInfo>>(request, type)
        result.result()
    }
}


suspend fun RocketChatClient.getUserStatusInRTC(
    iid: Int,
    channelName: String
): Boolean {
    return withContext(Dispatchers.IO) {
        val httpUrl = requestUrlV2(restUrl, "rtc.getUserStatus")
        // The integer iid goes out as the uid parameter in text form, so 42 becomes "42".
        httpUrl.addQueryParameter("uid", iid.toString())
        httpUrl.addQueryParameter("channelName", channelName)
        val request = requestBuilderForAuthenticatedMethods(httpUrl.build()).get().build()
        val type = Types.newParameterizedType(RestResult::class.java, UserRTCStatus::class.java)
        val result = handleRestCall<RestResult<UserRTCStatus>>(request, type)
        // Only the inChannel flag of the decoded UserRTCStatus is returned.
        result.result().inChannel
    }
}
