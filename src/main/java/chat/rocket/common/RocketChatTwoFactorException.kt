/*
 * Two-factor error carrying only a message and url, so cause stays null and code 0.
 */
package chat.rocket.common

class RocketChatTwoFactorException(message: String, url: String? = null) :
        RocketChatException(message, url = url)
