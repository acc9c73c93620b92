/*
 * Network error whose url is a required argument, exposed publicly here although the base keeps
 * its copy private.
 */
package chat.rocket.common

class RocketChatNetworkErrorException(message: String, cause: Throwable? = null, val url: String?) :
        RocketChatException(message, cause, url)
