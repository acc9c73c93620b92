/*
 * Socket reads the token saved under client.restUrl when it logs in.
 */
package chat.rocket.core

import chat.rocket.common.model.Token

/**
 * Keeps the REST token of the logged-in user per server.
 */
interface TokenRepository {
    fun save(url: String, token: Token)

    fun get(url: String): Token?

    fun remove(url: String)
}
