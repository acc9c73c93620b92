package chat.rocket.android.db.model

/**
 * Table messages_sync: per room, the time up to which messages were fetched from the server.
 */
data class MessagesSync(
    val roomId: String,
    val timestamp: Long
)
