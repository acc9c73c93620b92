/*
 * A link row of a message; urlId is a body property, so equals, hashCode and copy leave it out.
 */
package chat.rocket.android.db.model

/**
 * Table urls: a link in a message and its preview.
 */
data class UrlEntity(
    val messageId: String,
    val url: String,
    val hostname: String?,
    val title: String?,
    val description: String?,
    val imageUrl: String?
) : BaseMessageEntity {
    var urlId: Long? = null
}
