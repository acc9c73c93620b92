/*
 * Protocol error passing message, cause and url to the base; its code stays at the default 0.
 */
package chat.rocket.common

class RocketChatInvalidProtocolException(message: String, cause: Throwable? = null, url: String? = null) :
        RocketChatException(message, cause, url)
