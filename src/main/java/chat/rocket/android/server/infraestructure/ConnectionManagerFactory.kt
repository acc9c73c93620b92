/*
 * Caches managers by url: create builds one from that url's client and database the first time and
 * returns the same one afterwards; get returns null until create has run.
 */
package chat.rocket.android.server.infraestructure

import chat.rocket.android.db.AppDatabase
import java.util.concurrent.ConcurrentHashMap

/**
 * One realtime connection per chat server.
 */
class ConnectionManagerFactory(private val factory: RocketChatClientFactory, private val dbFactory: AppDatabase) {
    private val cache = ConcurrentHashMap<String, ConnectionManager>()

    fun create(url: String): ConnectionManager =
        cache.getOrPut(url) { ConnectionManager(factory.create(url), dbFactory.create(url)) }

    fun get(url: String): ConnectionManager? = cache[url]
}
