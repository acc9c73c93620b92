/*
 * A single-callback type; RocketChatClient keeps an optional instance as httpErrorInterceptor.
 */
package chat.rocket.common.util

import chat.rocket.common.RocketChatException

/**
 * Hears every failed REST call before its exception reaches the caller (an expired login ...).
 */
interface HttpErrorInterceptor {
    fun intercept(exception: RocketChatException)
}
