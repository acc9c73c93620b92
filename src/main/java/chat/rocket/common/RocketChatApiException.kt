/*
 * Carries the server's error type string alongside the message; a null code is stored as 0.
 */
package chat.rocket.common

class RocketChatApiException(val errorType: String, message: String, cause: Throwable? = null,
                             url: String? = null, code: Int?) :
        RocketChatException(message, cause, url, code ?: 0)
