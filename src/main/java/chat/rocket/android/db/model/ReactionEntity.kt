package chat.rocket.android.db.model

/**
 * Table reactions: usernames is a comma separated list.
 */
data class ReactionEntity(
    val reaction: String,
    val messageId: String,
    val count: Int,
    val usernames: String
) : BaseMessageEntity
