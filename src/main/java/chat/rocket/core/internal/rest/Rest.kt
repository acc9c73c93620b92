/*
 * Shared plumbing for every REST call. It provides builders for v1 and v2 URLs under restUrl, a
 * request builder that adds the stored user id and token, and a JSON body maker using the client's
 * Moshi. It also maps a room type to its method name. handleRestCall runs the request
 * synchronously on httpClient, decodes the reply and turns every failure into a
 * RocketChatException passed to httpErrorInterceptor. Callers build the URL, then the request,
 * then call handleRestCall, usually inside withContext(Dispatchers.IO).
 */
package chat.rocket.core.internal.rest

import chat.rocket.common.RocketChatApiException
import chat.rocket.common.RocketChatAuthException
import chat.rocket.common.RocketChatException
import chat.rocket.common.RocketChatInvalidResponseException
import chat.rocket.common.RocketChatNetworkErrorException
import chat.rocket.common.model.RoomType
import chat.rocket.core.RocketChatClient
import com.squareup.moshi.JsonDataException
import okhttp3.HttpUrl
import okhttp3.MediaType
import okhttp3.Request
import okhttp3.RequestBody
import org.json.JSONObject
import java.io.IOException
import java.lang.reflect.Type

val MEDIA_TYPE_JSON: MediaType? = MediaType.parse("application/json; charset=utf-8")

/**
 * Throws a NullPointerException when baseUrl does not parse as an http or https URL.
 * addPathSegments splits "api/v1" into two segments, so method "login" ends as
 * <base>/api/v1/login.
 */
fun requestUrl(baseUrl: String, method: String): HttpUrl.Builder =
    HttpUrl.parse(baseUrl)!!.newBuilder().addPathSegments("api/v1").addPathSegment(method)

fun requestUrlV2(baseUrl: String, method: String): HttpUrl.Builder =
    HttpUrl.parse(baseUrl)!!.newBuilder().addPathSegments("api/v2").addPathSegment(method)

/**
 * A request carrying the logged-in user's credentials (X-User-Id, X-Auth-Token), if any.
 */
fun requestBuilderForAuthenticatedMethods(client: RocketChatClient, url: HttpUrl): Request.Builder {
    val builder = Request.Builder().url(url)
    // Credentials are looked up by restUrl. With none stored, as before login or after logout, the
    // request goes out without the two headers.
    client.tokenRepository.get(client.restUrl)?.let {
        builder.addHeader("X-User-Id", it.userId).addHeader("X-Auth-Token", it.authToken)
    }
    return builder
}

/**
 * Without this JVM name, the extension would compile to the same static signature
 * (RocketChatClient, HttpUrl) as the function above, and the two would clash.
 */
@JvmName("authenticatedRequestBuilder")
fun RocketChatClient.requestBuilderForAuthenticatedMethods(url: HttpUrl): Request.Builder =
    requestBuilderForAuthenticatedMethods(this, url)

/**
 * Maps are serialized through Moshi's Map adapter, because a map's runtime class is a platform
 * class Moshi would not take; a one-pair mapOf, for example, gives a singleton map. Other payloads
 * use their own class.
 */
fun RocketChatClient.createRequestBody(payload: Any): RequestBody =
    RequestBody.create(MEDIA_TYPE_JSON,
        moshi.adapter<Any>(if (payload is Map<*, *>) Map::class.java else payload.javaClass).toJson(payload))

/**
 * The v1 method of a room type: channels.x, groups.x, im.x, livechat.x or support.x.
 */
fun getRestApiMethodNameByRoomType(roomType: RoomType, method: String): String = when (roomType) {
    is RoomType.Channel -> "channels.$method"
    is RoomType.PrivateGroup -> "groups.$method"
    is RoomType.DirectMessage -> "im.$method"
    is RoomType.LiveChat -> "livechat.$method"
    is RoomType.Support -> "support.$method"
    is RoomType.Custom -> "${roomType.rawType}.$method"
}

/**
 * Runs the request and reads the reply as [type]. 401 is an auth error; another failure carries
 * the server's {error, errorType}.
 */
fun <T> RocketChatClient.handleRestCall(request: Request, type: Type): T {
    val url = request.url().toString()
    try {
        httpClient.newCall(request).execute().use { response ->
            val body = response.body()?.string() ?: ""
            if (!response.isSuccessful) {
                // A body that is not JSON becomes an empty object, so optString falls back to its
                // defaults. A 401 with body "oops" gets an empty message, and any other code gets
                // response.message() as its error.
                val error = try { JSONObject(body) } catch (e: Exception) { JSONObject() }
                if (response.code() == 401) {
                    throw RocketChatAuthException(error.optString("message", error.optString("error")), url, 401)
                }
                throw RocketChatApiException(error.optString("errorType"), error.optString("error", response.message()),
                    url = url, code = response.code())
            }
            // A reply that decodes to null, such as the literal null, is rejected instead of being
            // returned.
            return moshi.adapter<T>(type).fromJson(body)
                ?: throw RocketChatInvalidResponseException("empty reply", url = url)
        }
    } catch (e: RocketChatException) {
        httpErrorInterceptor?.intercept(e)
        throw e
    } catch (e: JsonDataException) {
        throw RocketChatInvalidResponseException(e.message ?: "invalid reply", e, url).also { httpErrorInterceptor?.intercept(it) }
    } catch (e: IOException) {
        throw RocketChatNetworkErrorException(e.message ?: "network error", e, url).also { httpErrorInterceptor?.intercept(it) }
    }
}
