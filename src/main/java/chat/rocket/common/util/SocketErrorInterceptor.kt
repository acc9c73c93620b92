/*
 * Socket calls it with the login error's code and reason, then closes.
 */
package chat.rocket.common.util

/**
 * Hears the realtime server refusing the connection's login (the user was logged out elsewhere).
 */
interface SocketErrorInterceptor {
    fun intercept(code: Int, reason: String?)
}
