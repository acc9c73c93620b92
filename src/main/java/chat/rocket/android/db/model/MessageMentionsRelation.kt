package chat.rocket.android.db.model

/**
 * Table message_mentions: a user mentioned in a message.
 */
data class MessageMentionsRelation(
    val messageId: String,
    val userId: String
) : BaseMessageEntity
