/*
 * Declares the message store a room screen works with: saving one or many messages, paging a room
 * by count or before a timestamp, tracking each room's miss timestamp, changing a message's state
 * and removing one.
 */
package chat.rocket.android.server.domain

import chat.rocket.core.model.Message

/**
 * The messages of a server kept on the device, newest first where a list is returned.
 */
interface MessageRepository {
    fun save(message: Message)

    fun saveAll(newMessages: List<Message>)

    fun saveMessage(message: Message)

    fun getRecentMessages(roomId: String, count: Long): List<Message>

    fun getMessagesBefore(roomId: String, timestamp: Long, count: Long): List<Message>

    fun getMissTimestamp(roomId: String): Long?

    fun saveMissTimestamp(roomId: String, timestamp: Long)

    fun updateState(messageId: String, state: Int)

    fun removeById(messageId: String)

    fun deleteMessage(messageId: String)
}
