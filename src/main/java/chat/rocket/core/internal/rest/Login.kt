/*
 * Three login-state calls on the v1 REST API. Each switches to Dispatchers.IO, builds its URL with
 * requestUrl, adds any stored credentials through requestBuilderForAuthenticatedMethods and hands
 * the request to handleRestCall. login and me build a RestResult type at runtime for Moshi and
 * return its result(). logout reads BaseResult.success and then drops the token kept for restUrl,
 * so later requests go out without credentials.
 */
package chat.rocket.core.internal.rest

import chat.rocket.common.model.BaseResult
import chat.rocket.core.RocketChatClient
import chat.rocket.core.internal.RestResult
import chat.rocket.core.internal.model.SsoLoginPayload
import chat.rocket.core.model.LoginResult
import chat.rocket.core.model.Myself
import com.squareup.moshi.Types
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Logs in with the app's token ("security-token") and returns the user's id, REST token and profile.
 */
suspend fun RocketChatClient.login(token: String): LoginResult = withContext(Dispatchers.IO) {
    val url = requestUrl(restUrl, "login").build()
    val request = requestBuilderForAuthenticatedMethods(url).post(createRequestBody(SsoLoginPayload(token))).build()
    // Moshi needs RestResult<LoginResult> as a reflective Type, because the Kotlin type argument
    // is erased at runtime.
    val type = Types.newParameterizedType(RestResult::class.java, LoginResult::class.java)
    handleRestCall<RestResult<LoginResult>>(request, type).result()
}

suspend fun RocketChatClient.logout(): Boolean = withContext(Dispatchers.IO) {
    val url = requestUrl(restUrl, "logout").build()
    val request = requestBuilderForAuthenticatedMethods(url).post(createRequestBody(emptyMap<String, String>())).build()
    val success = handleRestCall<BaseResult>(request, BaseResult::class.java).success
    // This runs only once handleRestCall has returned; if the call throws, the stored token is
    // kept.
    tokenRepository.remove(restUrl)
    success
}

suspend fun RocketChatClient.me(): Myself = withContext(Dispatchers.IO) {
    val url = requestUrl(restUrl, "me").build()
    val request = requestBuilderForAuthenticatedMethods(url).get().build()
    val type = Types.newParameterizedType(RestResult::class.java, Myself::class.java)
    handleRestCall<RestResult<Myself>>(request, type).result()
}
