/*
 * Combines the abstract message queries into whole operations. Writes store the message row first,
 * then hand each child to the insert for its type. Reads fetch PartialMessage rows, drop those
 * without a message and keep one per message id. Each kept message is wrapped in a FullMessage
 * together with its getFavoriteUsers and getMentionedUsers lists.
 */
package chat.rocket.android.db

import chat.rocket.android.db.model.AttachmentActionEntity
import chat.rocket.android.db.model.AttachmentEntity
import chat.rocket.android.db.model.AttachmentFieldEntity
import chat.rocket.android.db.model.BaseMessageEntity
import chat.rocket.android.db.model.FullMessage
import chat.rocket.android.db.model.MessageChannels
import chat.rocket.android.db.model.MessageEntity
import chat.rocket.android.db.model.MessageFavoritesRelation
import chat.rocket.android.db.model.MessageMentionsRelation
import chat.rocket.android.db.model.MessagesSync
import chat.rocket.android.db.model.PartialMessage
import chat.rocket.android.db.model.ReactionEntity
import chat.rocket.android.db.model.UrlEntity
import chat.rocket.android.db.model.UserEntity

/**
 * Messages and their child rows. The queries are in MessageDaoImpl; the bodies here join them and
 * MessageDaoImpl runs each in one transaction.
 */
abstract class MessageDao {
    abstract fun insertMessage(message: MessageEntity)
    abstract fun insertFavorite(favorite: MessageFavoritesRelation)
    abstract fun insertMention(mention: MessageMentionsRelation)
    abstract fun insertChannels(channels: MessageChannels)
    abstract fun insertAttachment(attachment: AttachmentEntity)
    abstract fun insertAttachmentField(field: AttachmentFieldEntity)
    abstract fun insertReaction(reaction: ReactionEntity)
    abstract fun insertUrl(url: UrlEntity)
    abstract fun insertMessagesSync(sync: MessagesSync)

    abstract fun deleteMessage(messageId: String)
    abstract fun deleteMessagesByRoom(roomId: String)
    abstract fun updateUnread(messageId: String, unread: Boolean)

    abstract fun getPartialMessage(messageId: String): PartialMessage?
    abstract fun getPartialMessagesByRoom(roomId: String): List<PartialMessage>
    abstract fun getRecentPartialMessages(roomId: String, limit: Long): List<PartialMessage>
    abstract fun getPartialMessagesBefore(roomId: String, beforeTimestamp: Long, limit: Long): List<PartialMessage>
    abstract fun getUnsyncedMessages(): List<PartialMessage>
    abstract fun getFirstUnreadTimestampBySender(senderId: String, roomId: String): Long?
    abstract fun getFirstUnreadTimestamp(roomId: String): Long?
    abstract fun getFavoriteUsers(messageId: String): List<UserEntity>
    abstract fun getMentionedUsers(messageId: String): List<UserEntity>
    abstract fun getMessagesSync(roomId: String): MessagesSync?
    abstract fun getAttachmentFields(attachmentId: String): List<AttachmentFieldEntity>
    abstract fun getAttachmentActions(attachmentId: String): List<AttachmentActionEntity>

    /**
     * The message row goes in before its children, and the children go in list order.
     */
    open fun insertMessageWithChildren(message: MessageEntity, children: List<BaseMessageEntity>) {
        insertMessage(message)
        children.forEach { insertChild(it) }
    }

    /**
     * Same as insertMessageWithChildren for each pair, in list order.
     */
    open fun insertMessages(messages: List<@JvmWildcard Pair<MessageEntity, List<BaseMessageEntity>>>) {
        messages.forEach { (message, children) ->
            insertMessage(message)
            children.forEach { insertChild(it) }
        }
    }

    /**
     * Null when getPartialMessage finds nothing.
     */
    open fun getFullMessage(messageId: String): FullMessage? =
        getPartialMessage(messageId)?.let { full(it) }

    open fun getFullMessagesByRoom(roomId: String): List<FullMessage> =
        full(getPartialMessagesByRoom(roomId))

    /**
     * The limit applies to the rows getRecentPartialMessages returns, before duplicates per
     * message id are dropped, so fewer than limit messages can come back.
     */
    open fun getFullMessagesWithLimit(roomId: String, limit: Long): List<FullMessage> =
        full(getRecentPartialMessages(roomId, limit))

    /**
     * Spans all rooms, since getUnsyncedMessages takes no room id.
     */
    open fun getFullMessages(): List<FullMessage> = full(getUnsyncedMessages())

    /**
     * Loads the whole room, then filters in memory with both bounds inclusive. With minTs 100 and
     * maxTs 200, timestamps 100 and 200 are kept and 201 is dropped; minTs above maxTs returns an
     * empty list.
     */
    open fun getFullMessagesInRange(roomId: String, minTs: Long, maxTs: Long): List<FullMessage> =
        full(getPartialMessagesByRoom(roomId).filter {
            // Rows without a message or without a timestamp are left out.
            val ts = it.message?.timestamp ?: return@filter false
            ts in minTs..maxTs
        })

    /**
     * One deleteMessage per id; an empty list does nothing.
     */
    open fun deleteMessagesByIds(ids: List<String>) {
        ids.forEach { deleteMessage(it) }
    }

    private fun insertChild(entity: BaseMessageEntity) {
        // The first matching branch wins. Any other BaseMessageEntity, such as
        // AttachmentActionEntity, matches no branch and is not stored.
        when (entity) {
            is MessageFavoritesRelation -> insertFavorite(entity)
            is MessageMentionsRelation -> insertMention(entity)
            is MessageChannels -> insertChannels(entity)
            is AttachmentEntity -> insertAttachment(entity)
            is AttachmentFieldEntity -> insertAttachmentField(entity)
            is ReactionEntity -> insertReaction(entity)
            is UrlEntity -> insertUrl(entity)
        }
    }

    // The joins of the message query give one row per child; a message is kept once.
    private fun full(messages: List<PartialMessage>): List<FullMessage> =
        messages.filter { it.message != null }.distinctBy { it.message!!.id }.map { full(it) }

    /**
     * Two further queries per message, so a list of n messages costs 2n extra queries.
     */
    private fun full(message: PartialMessage): FullMessage {
        // getFullMessage reaches here without the list form's null-message filter, so message can
        // be null.
        val id = message.message?.id ?: ""
        return FullMessage(message, getFavoriteUsers(id), getMentionedUsers(id))
    }
}
