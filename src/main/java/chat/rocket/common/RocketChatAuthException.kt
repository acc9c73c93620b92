/*
 * Authentication failure with no cause; code defaults to 0, and an explicit null also becomes 0.
 */
package chat.rocket.common

class RocketChatAuthException(message: String, url: String? = null, code: Int? = 0) :
        RocketChatException(message, url = url, code = code ?: 0)
