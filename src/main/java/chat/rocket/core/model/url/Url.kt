package chat.rocket.core.model.url

/**
 * A link found in a message.
 */
data class Url(val url: String)
