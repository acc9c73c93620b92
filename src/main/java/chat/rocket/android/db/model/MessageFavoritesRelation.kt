package chat.rocket.android.db.model

/**
 * Table message_favorites: a user who starred a message.
 */
data class MessageFavoritesRelation(
    val messageId: String,
    val userId: String
) : BaseMessageEntity
