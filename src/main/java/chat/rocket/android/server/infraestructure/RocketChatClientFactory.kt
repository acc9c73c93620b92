/*
 * Caches one RocketChatClient per url; each is built on a derived OkHttp client that stamps a
 * User-Agent from the app's name and version, and shares the token repository, logger and error
 * interceptors.
 */
package chat.rocket.android.server.infraestructure

import chat.rocket.common.util.HttpErrorInterceptor
import chat.rocket.common.util.PlatformLogger
import chat.rocket.common.util.SocketErrorInterceptor
import chat.rocket.core.RocketChatClient
import chat.rocket.core.TokenRepository
import okhttp3.OkHttpClient
import java.util.concurrent.ConcurrentHashMap

/**
 * One client per chat server, all on the app's OkHttp client and token store.
 */
class RocketChatClientFactory(
    private val okHttpClient: OkHttpClient,
    private val repository: TokenRepository,
    private val logger: PlatformLogger,
    private val appName: String,
    private val appVersion: String,
    private val httpErrorInterceptor: HttpErrorInterceptor,
    private val socketErrorInterceptor: SocketErrorInterceptor
) {
    private val cache = ConcurrentHashMap<String, RocketChatClient>()

    fun create(url: String): RocketChatClient = cache.getOrPut(url) {
        // For appName "X" and appVersion "Y" the header is "X/Y".
        val userAgent = "$appName/$appVersion"
        // newBuilder shares the base client's connection pool and dispatcher; header() replaces
        // any User-Agent the request already had.
        val httpClient = okHttpClient.newBuilder().addInterceptor { chain ->
            chain.proceed(chain.request().newBuilder().header("User-Agent", userAgent).build())
        }.build()
        RocketChatClient(httpClient, url, repository, logger = logger,
            httpErrorInterceptor = httpErrorInterceptor, socketErrorInterceptor = socketErrorInterceptor)
    }
}
