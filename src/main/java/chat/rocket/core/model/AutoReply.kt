/*
 * Holds whether an automatic reply is on, and its text.
 */
package chat.rocket.core.model

data class AutoReply(
        val autoReply: Boolean,
        val reply: String
)
