/*
 * Searches through the authenticated REST spotlight endpoint on the IO dispatcher, passing the
 * text as the query parameter.
 */
package chat.rocket.core.internal.rest

import chat.rocket.core.RocketChatClient
import chat.rocket.core.model.SpotlightResult

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun RocketChatClient.spotlight(query: String): SpotlightResult = withContext(Dispatchers.IO) {
    val request = requestBuilderForAuthenticatedMethods(requestUrl(restUrl, "spotlight")
            .addQueryParameter("query", query).build())
            .get().build()
    // Sends the request and decodes the body into a SpotlightResult.
    return@withContext handleRestCall<SpotlightResult>(request, SpotlightResult::class.java)
}
