/*
 * Holds a login reply; token pairs userId and authToken, rebuilt on each read.
 */
package chat.rocket.core.model

import chat.rocket.common.model.Token

data class LoginResult(
        val userId: String,
        val authToken: String,
        val me: Myself
) {
    val token: Token
        get() = Token(userId, authToken)
}
