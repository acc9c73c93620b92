package chat.rocket.android.db.model

/**
 * Table message_channels: a room named in a message.
 */
data class MessageChannels(
    val messageId: String,
    val roomId: String,
    val roomName: String?
) : BaseMessageEntity
