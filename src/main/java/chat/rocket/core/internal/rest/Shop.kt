/*
 * Fetches a shop's location by its code with an authenticated GET to the v2 REST endpoint, run on
 * the IO dispatcher.
 */
package chat.rocket.core.internal.rest

import chat.rocket.core.RocketChatClient
import chat.rocket.core.internal.RestResultExt
import chat.rocket.core.internal.model.Location

import com.squareup.moshi.Types

import java.lang.reflect.ParameterizedType

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun RocketChatClient.getShopLocation(shopCode: String): Location? = withContext(Dispatchers.IO) {
    val urlBuilder = requestUrlV2(restUrl, "shop.getLocation").addQueryParameter("shopCode", shopCode)
    val request = urlBuilder.build().let {
        requestBuilderForAuthenticatedMethods(it).get().build()
    }
    // Generic erasure means a plain class token cannot describe RestResultExt<Location>, so the
    // full parameterized type is built for deserializing the response.
    val type = Types.newParameterizedType(
            RestResultExt::class.java, Location::class.java
    ) as ParameterizedType
    handleRestCall<RestResultExt<Location>>(request, type).result()
}
