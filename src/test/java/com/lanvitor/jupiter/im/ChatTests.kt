/*
 * Helpers shared by the chat tests: one logs the app's user in through the router and waits for
 * the answer, the other builds a second client logged in as another user.
 */
package com.lanvitor.jupiter.im

import android.content.Context
import chat.rocket.android.authentication.storage.TokenRepositoryImpl
import chat.rocket.core.RocketChatClient
import chat.rocket.core.internal.rest.login
import com.lanvitor.android.router.core.RouteCallback
import com.lanvitor.android.router.core.RouteRequest
import com.lanvitor.jupiter.Await.await
import com.squareup.moshi.Moshi
import kotlinx.coroutines.runBlocking
import okhttp3.OkHttpClient
import org.junit.Assert.assertEquals

/** The app logs its user in to chat through the route IM/login, as it does after its own login. */
internal fun imLogIn(app: Context) {
    // The route's callback sets this; await polls until it is set, so the assertion runs only
    // after the answer.
    var result: Map<String, Any>? = null
    RouteRequest.create("IM", "login").execute<Any>(app, RouteCallback { result = it })
    await { result != null }
    assertEquals(true, result!!["result"])
}

/** Another chat user's own client on [url], logged in with the app token [token]. */
internal fun chatClient(app: Context, url: String, token: String): RocketChatClient {
    // Preferences named per token keep each user's saved login apart.
    val prefs = app.getSharedPreferences(token, Context.MODE_PRIVATE)
    val client = RocketChatClient(OkHttpClient(), url, TokenRepositoryImpl(prefs, Moshi.Builder().build()))
    runBlocking { client.tokenRepository.save(client.restUrl, client.login(token).token) }
    return client
}
