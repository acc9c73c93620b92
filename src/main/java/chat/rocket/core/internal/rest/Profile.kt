/*
 * Calls about the current user's subscriptions, the customers of a shop and the user's stock
 * phrases (FAQ). subscription uses the v1 path and the rest use the v2 path from requestUrlV2. All
 * of them send the stored credentials, run on Dispatchers.IO and decode through handleRestCall.
 * Each reads result() from a RestResult, except markRelation, which returns BaseResult.success.
 */
package chat.rocket.core.internal.rest

import chat.rocket.common.model.BaseResult
import chat.rocket.common.model.FAQ
import chat.rocket.common.model.User
import chat.rocket.core.RocketChatClient
import chat.rocket.core.internal.RestResult
import chat.rocket.core.internal.model.RelationMarkPayload
import chat.rocket.core.internal.model.Subscription
import com.squareup.moshi.Types
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * The current user's subscription to the room [roomId].
 */
suspend fun RocketChatClient.subscription(roomId: String): Subscription = withContext(Dispatchers.IO) {
    // Example: room "r1" gives <base>/api/v1/subscriptions.getOne?roomId=r1.
    val url = requestUrl(restUrl, "subscriptions.getOne").addQueryParameter("roomId", roomId).build()
    val request = requestBuilderForAuthenticatedMethods(url).get().build()
    val type = Types.newParameterizedType(RestResult::class.java, Subscription::class.java)
    handleRestCall<RestResult<Subscription>>(request, type).result()
}

/**
 * A shop's view of a customer in one of its rooms ([subscriptionId]): the customer's profile,
 * with the phone and nickname (remark) the shop has marked. The customer is named by [userId] or
 * [username].
 */
suspend fun RocketChatClient.getUserProfile(
    shopCode: String,
    subscriptionId: String,
    userId: String? = null,
    username: String? = null
): User = withContext(Dispatchers.IO) {
    val url = requestUrlV2(restUrl, "support.getUserProfile")
        .addQueryParameter("shopCode", shopCode)
        .addQueryParameter("subscriptionId", subscriptionId)
    // userId and username are each sent only when non-null; the code requires neither of them.
    userId?.let { url.addQueryParameter("userId", it) }
    username?.let { url.addQueryParameter("username", it) }
    val request = requestBuilderForAuthenticatedMethods(url.build()).get().build()
    val type = Types.newParameterizedType(RestResult::class.java, User::class.java)
    handleRestCall<RestResult<User>>(request, type).result()
}

/**
 * Marks the customer [followId] of the room [subscriptionId] with a phone and a nickname.
 */
suspend fun RocketChatClient.markRelation(
    followId: String,
    subscriptionId: String,
    phone: String,
    nickname: String
): Boolean = withContext(Dispatchers.IO) {
    val url = requestUrlV2(restUrl, "support.markRelation").build()
    // Phone and nickname travel in one RelationMarkPayload body, together with the follow and
    // subscription ids.
    val request = requestBuilderForAuthenticatedMethods(url)
        .post(createRequestBody(RelationMarkPayload(followId, subscriptionId, phone, nickname))).build()
    handleRestCall<BaseResult>(request, BaseResult::class.java).success
}

/**
 * The current user's phrases.
 */
suspend fun RocketChatClient.getFAQs(): List<FAQ> = withContext(Dispatchers.IO) {
    val url = requestUrlV2(restUrl, "support.getFAQs").build()
    val request = requestBuilderForAuthenticatedMethods(url).get().build()
    // List<FAQ> is nested inside RestResult as a reflective Type, so that Moshi decodes each
    // element as an FAQ.
    val type = Types.newParameterizedType(RestResult::class.java,
        Types.newParameterizedType(List::class.java, FAQ::class.java))
    handleRestCall<RestResult<List<FAQ>>>(request, type).result()
}

/**
 * Adds, changes or deletes (by its action) one of the current user's phrases; the server answers
 * with the phrase as kept, none when deleted.
 */
suspend fun RocketChatClient.setFAQ(faq: FAQ): FAQ? = withContext(Dispatchers.IO) {
    val url = requestUrlV2(restUrl, "support.setFAQ").build()
    // The whole FAQ, including its action, is the request body, serialized by its runtime class in
    // createRequestBody.
    val request = requestBuilderForAuthenticatedMethods(url).post(createRequestBody(faq)).build()
    // The Type says FAQ, not FAQ?. Nullability exists only in the Kotlin type argument, which is
    // what lets result() be null here.
    val type = Types.newParameterizedType(RestResult::class.java, FAQ::class.java)
    handleRestCall<RestResult<FAQ?>>(request, type).result()
}
