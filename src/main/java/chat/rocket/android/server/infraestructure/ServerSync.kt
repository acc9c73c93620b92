/*
 * Implements MessageRepository by handing messages to ServerCache, and reads and writes the
 * per-room sync time through the message DAO directly.
 */
package chat.rocket.android.server.infraestructure

import chat.rocket.android.db.ChatDatabase
import chat.rocket.android.db.model.MessagesSync
import chat.rocket.android.server.domain.MessageRepository
import chat.rocket.core.model.Message

/**
 * The message repository: messages through the cache, and per room the time up to which the
 * server's messages were fetched (the miss timestamp, kept in messages_sync).
 */
class ServerSync(private val database: ChatDatabase, private val cache: ServerCache) : MessageRepository {
    /**
     * save, saveAll and saveMessage all end in the same cache.save, one message becoming a
     * one-item list.
     */
    override fun save(message: Message) = cache.save(listOf(message))

    override fun saveAll(newMessages: List<Message>) = cache.save(newMessages)

    override fun saveMessage(message: Message) = cache.save(listOf(message))

    override fun getRecentMessages(roomId: String, count: Long): List<Message> = cache.recent(roomId, count)

    override fun getMessagesBefore(roomId: String, timestamp: Long, count: Long): List<Message> =
        cache.before(roomId, timestamp, count)

    /**
     * Null when the room has no messages_sync row yet.
     */
    override fun getMissTimestamp(roomId: String): Long? = database.messageDao().getMessagesSync(roomId)?.timestamp

    override fun saveMissTimestamp(roomId: String, timestamp: Long) {
        database.messageDao().insertMessagesSync(MessagesSync(roomId, timestamp))
    }

    override fun updateState(messageId: String, state: Int) {
        // Reads the full message, changes its state and saves it back through the cache, which
        // writes the row and its children again; an unknown id does nothing.
        cache.get(messageId)?.let {
            it.state = state
            cache.save(listOf(it))
        }
    }

    override fun removeById(messageId: String) = cache.remove(messageId)

    /**
     * Same removal as removeById.
     */
    override fun deleteMessage(messageId: String) = cache.remove(messageId)
}
