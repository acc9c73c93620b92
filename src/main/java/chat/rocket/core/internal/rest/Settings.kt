/*
 * User settings over REST: the avatar through the v1 users.setAvatar method, and push notification
 * status through the v2 push methods. Each call runs on Dispatchers.IO with the stored credentials
 * and goes through handleRestCall. setAvatar returns BaseResult.success, and the push calls return
 * the PushStatus from the RestResult's result().
 */
package chat.rocket.core.internal.rest

import chat.rocket.common.model.BaseResult
import chat.rocket.core.RocketChatClient
import chat.rocket.core.internal.RestResult
import chat.rocket.core.internal.model.PushStatus
import com.squareup.moshi.Types
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Sets the current user's avatar to an image already uploaded at [avatarUrl].
 */
suspend fun RocketChatClient.setAvatar(avatarUrl: String): Boolean = withContext(Dispatchers.IO) {
    val url = requestUrl(restUrl, "users.setAvatar").build()
    // Only the URL is sent, as {"avatarUrl": …}; no image data travels in this call.
    val request = requestBuilderForAuthenticatedMethods(url)
        .post(createRequestBody(mapOf("avatarUrl" to avatarUrl))).build()
    handleRestCall<BaseResult>(request, BaseResult::class.java).success
}

/**
 * Whether the current user gets push notifications.
 */
suspend fun RocketChatClient.getPushStatus(): PushStatus = withContext(Dispatchers.IO) {
    val url = requestUrlV2(restUrl, "push.getStatus").build()
    val request = requestBuilderForAuthenticatedMethods(url).get().build()
    val type = Types.newParameterizedType(RestResult::class.java, PushStatus::class.java)
    handleRestCall<RestResult<PushStatus>>(request, type).result()
}

/**
 * Turns push notifications on or off; returns the new setting.
 */
suspend fun RocketChatClient.switchPushStatus(open: Boolean): PushStatus = withContext(Dispatchers.IO) {
    val url = requestUrlV2(restUrl, "push.switchStatus").build()
    // The request body is a PushStatus built from open, serialized by createRequestBody through
    // its class.
    val request = requestBuilderForAuthenticatedMethods(url)
        .post(createRequestBody(PushStatus(open))).build()
    val type = Types.newParameterizedType(RestResult::class.java, PushStatus::class.java)
    handleRestCall<RestResult<PushStatus>>(request, type).result()
}
