/*
 * Declares string storage by key and, per server url, saving, reading and clearing the logged-in
 * user.
 */
package chat.rocket.android.local

import chat.rocket.common.model.User

/**
 * Values the chat keeps on the device: plain strings by key, and each server's logged-in user.
 */
interface LocalRepository {
    fun save(key: String, value: String?)

    operator fun get(key: String): String?

    fun clear(key: String)

    fun saveUser(url: String, user: User)

    /**
     * Null when no user is stored for that url.
     */
    fun getCurrentUser(url: String): User?

    fun clearCurrentUser(url: String)
}
