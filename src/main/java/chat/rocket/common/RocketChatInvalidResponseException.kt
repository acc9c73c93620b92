/*
 * Invalid-response error passing message, cause and url to the base; code stays 0.
 */
package chat.rocket.common

class RocketChatInvalidResponseException(message: String, cause: Throwable? = null, url: String? = null) :
        RocketChatException(message, cause, url)
