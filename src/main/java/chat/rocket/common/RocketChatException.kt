/*
 * Base of the client's exceptions, adding a request url and a numeric code (default 0) to the
 * message and cause.
 */
package chat.rocket.common

open class RocketChatException(message: String,
                               cause: Throwable? = null,
                               private val url: String? = null,
                               val code: Int = 0)
    : RuntimeException(message, cause) {

    /**
     * Appends the url, e.g. "chat.rocket.common.RocketChatException: timeout(url='null')" when no
     * url was given.
     */
    override fun toString(): String {
        return super.toString() + "(url='$url')"
    }
}
