/*
 * Data holder with one required reply string and no other fields.
 */
package chat.rocket.core.internal.model

data class AutoReplyContentPayload(
    val reply: String
)
