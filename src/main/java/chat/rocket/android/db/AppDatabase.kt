/*
 * Caches one ChatDatabase per server URL, so repeated calls share one Room instance.
 */
package chat.rocket.android.db

import android.app.Application
import java.util.concurrent.ConcurrentHashMap

/**
 * Hands out the chat database of a server, one per server.
 */
class AppDatabase(private val application: Application) {
    private val databases = ConcurrentHashMap<String, ChatDatabase>()

    /**
     * Keys are compared as exact URL strings.
     */
    fun create(serverUrl: String): ChatDatabase =
        databases.getOrPut(serverUrl) { ChatDatabase(application, serverUrl) }
}
