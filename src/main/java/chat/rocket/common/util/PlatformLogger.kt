/*
 * A three-level logging sink; NoOpLogger, the client's default, discards every message.
 */
package chat.rocket.common.util

/**
 * Where the chat client logs to.
 */
interface PlatformLogger {
    fun debug(s: String)

    fun info(s: String)

    fun warn(s: String)
}

object NoOpLogger : PlatformLogger {
    override fun debug(s: String) {}

    override fun info(s: String) {}

    override fun warn(s: String) {}
}
