/*
 * Converts between the client's Message and database rows: save flattens each message into a
 * messages row plus child rows and gives every user it names a users row, while the read methods
 * load joined rows and rebuild Messages. Sender and editor keep only their id in the row, and
 * their names come back from the users join.
 */
package chat.rocket.android.server.infraestructure

import chat.rocket.android.db.ChatDatabase
import chat.rocket.android.db.model.AttachmentEntity
import chat.rocket.android.db.model.BaseMessageEntity
import chat.rocket.android.db.model.FullMessage
import chat.rocket.android.db.model.MessageChannels
import chat.rocket.android.db.model.MessageEntity
import chat.rocket.android.db.model.MessageFavoritesRelation
import chat.rocket.android.db.model.MessageMentionsRelation
import chat.rocket.android.db.model.ReactionEntity
import chat.rocket.android.db.model.UrlEntity
import chat.rocket.android.db.model.UserEntity
import chat.rocket.common.model.SimpleRoom
import chat.rocket.common.model.SimpleUser
import chat.rocket.core.internal.model.Location
import chat.rocket.core.internal.model.RichText
import chat.rocket.core.model.Message
import chat.rocket.core.model.Reactions
import chat.rocket.core.model.asString
import chat.rocket.core.model.attachment.Attachment
import chat.rocket.core.model.attachment.ImageDimensions
import chat.rocket.core.model.messageExtTypeOf
import chat.rocket.core.model.messageTypeOf
import chat.rocket.core.model.url.Url
import com.squareup.moshi.Moshi

/**
 * Messages in the chat database: each message becomes its messages row, the rows of its
 * attachments, urls, reactions, channels, stars and mentions, and the users they name.
 */
class ServerCache(private val database: ChatDatabase) {
    private val moshi = Moshi.Builder().build()
    /**
     * Location and rich text are stored as JSON strings written with these two adapters and read
     * back with the same ones, so a stored string must parse with them.
     */
    private val locationAdapter = moshi.adapter(Location::class.java)
    private val richTextAdapter = moshi.adapter(RichText::class.java)

    fun save(messages: List<Message>) {
        messages.forEach { message ->
            val users = listOfNotNull(message.sender, message.editedBy) +
                message.starred.orEmpty() + message.mentions.orEmpty()
            // Users without an id are skipped and repeats collapse, e.g. a sender who also edited
            // the message and is mentioned in it is looked up once.
            users.filter { it.id != null }.distinctBy { it.id }.forEach { user ->
                if (database.userDao().getUserById(user.id!!) == null) {
                    // Only id, username, name and avatar are set; status falls back to "offline".
                    database.insertUser(UserEntity(user.id, user.username, user.name, user.avatar))
                }
            }
        }
        // All messages go to the DAO in one call, each paired with its child rows, after their
        // users exist.
        database.messageDao().insertMessages(messages.map { toEntity(it) to children(it) })
    }

    /**
     * The DAO returns full messages already limited to count; each becomes a Message.
     */
    fun recent(roomId: String, count: Long): List<Message> =
        database.messageDao().getFullMessagesWithLimit(roomId, count).map { toMessage(it) }

    /**
     * Partial rows without a messages row are dropped and ids seen twice collapse; each id is then
     * reread in full, ids with no full message are skipped, and the DAO's order is kept.
     */
    fun before(roomId: String, timestamp: Long, count: Long): List<Message> =
        database.messageDao().getPartialMessagesBefore(roomId, timestamp, count)
            .filter { it.message != null }
            .distinctBy { it.message!!.id }
            .mapNotNull { database.messageDao().getFullMessage(it.message!!.id) }
            .map { toMessage(it) }

    /**
     * Null when no message has that id.
     */
    fun get(messageId: String): Message? = database.messageDao().getFullMessage(messageId)?.let { toMessage(it) }

    fun remove(messageId: String) {
        database.messageDao().deleteMessage(messageId)
    }

    /**
     * Type and extension type are stored as their string forms and read back with messageTypeOf
     * and messageExtTypeOf.
     */
    private fun toEntity(message: Message) = MessageEntity(
        message.id,
        message.roomId,
        message.message,
        message.timestamp,
        message.sender?.id,
        message.updatedAt,
        message.editedAt,
        message.editedBy?.id,
        message.senderAlias,
        message.avatar,
        message.type.asString(),
        message.groupable,
        message.parseUrls,
        message.pinned,
        message.role,
        message.synced,
        message.unread,
        message.state,
        message.msgExtension,
        message.extensionType.asString()
    )

    /**
     * Collects attachment, url, channel, star, mention and reaction rows in that order; a null
     * list adds none.
     */
    private fun children(message: Message): List<BaseMessageEntity> {
        val children = mutableListOf<BaseMessageEntity>()
        // Attachment rows get ids made of message id and position, e.g. two attachments of "m1"
        // become "m1_0" and "m1_1".
        message.attachments?.forEachIndexed { index, attachment ->
            children.add(AttachmentEntity(
                _id = "${message.id}_$index",
                messageId = message.id,
                title = attachment.title,
                type = attachment.type,
                description = attachment.description,
                text = attachment.text,
                imageUrl = attachment.getImageUrl(),
                audioUrl = attachment.audioUrl,
                imageWidth = attachment.imageDimensions?.width,
                imageHeight = attachment.imageDimensions?.height,
                audioLength = attachment.audioLength,
                audioPath = attachment.audioPath,
                imagePath = attachment.getImagePath(),
                location = attachment.location?.let { locationAdapter.toJson(it) },
                richText = attachment.richText?.let { richTextAdapter.toJson(it) },
                RTCMsg = attachment.rtcMsg,
                RTCDuration = attachment.rtcDuration
            ))
        }
        // Only the url itself is kept; hostname, title, description and image stay null, and
        // reading builds Url from the url alone.
        message.urls?.forEach { children.add(UrlEntity(message.id, it.url, null, null, null, null)) }
        message.channels?.forEach { children.add(MessageChannels(message.id, it.id, it.name)) }
        // Starred and mentioned users without an id get no relation row.
        message.starred?.mapNotNull { it.id }?.forEach { children.add(MessageFavoritesRelation(message.id, it)) }
        message.mentions?.mapNotNull { it.id }?.forEach { children.add(MessageMentionsRelation(message.id, it)) }
        // Each reaction keeps its user count and its usernames joined by commas, e.g. ":x:" with
        // users u1 and u2 gives count 2 and "u1,u2".
        message.reactions?.forEach { (shortName, usernames) ->
            children.add(ReactionEntity(shortName, message.id, usernames.size, usernames.joinToString(",")))
        }
        return children
    }

    private fun toMessage(full: FullMessage): Message {
        val partial = full.message
        // The messages row must be present; the !! throws when the join found none.
        val entity = partial.message!!
        // No reaction rows gives null reactions rather than an empty Reactions; splitting drops
        // empty names, so "u1,u2" comes back as u1 and u2, and "" as no users.
        val reactions = partial.reactions?.takeIf { it.isNotEmpty() }?.let { list ->
            Reactions().apply { list.forEach { put(it.reaction, it.usernames.split(",").filter { name -> name.isNotEmpty() }) } }
        }
        // The sender is always rebuilt, even with a null id, but an editor only when the row has
        // editedBy; stars and mentions come from the joined users, not from the messages row.
        return Message(
            id = entity.id,
            roomId = entity.roomId,
            msg = entity.message,
            timestamp = entity.timestamp,
            sender = SimpleUser(entity.senderId, partial.senderUsername, partial.senderName, partial.senderAvatar),
            updatedAt = entity.updatedAt,
            editedAt = entity.editedAt,
            editedBy = entity.editedBy?.let { SimpleUser(it, partial.editUsername, partial.editName, partial.editAvatar) },
            senderAlias = entity.senderAlias,
            avatar = entity.avatar,
            type = messageTypeOf(entity.type),
            groupable = entity.groupable,
            parseUrls = entity.parseUrls,
            urls = partial.urls?.map { Url(it.url) },
            mentions = full.mentions.map { SimpleUser(it.id, it.username, it.name, it.avatar) },
            channels = partial.channels?.map { SimpleRoom(it.roomId, it.roomName) },
            attachments = partial.attachments?.sortedBy { it._id }?.map { toAttachment(it) },
            pinned = entity.pinned,
            starred = full.favorites.map { SimpleUser(it.id, it.username, it.name, it.avatar) },
            reactions = reactions,
            role = entity.role,
            synced = entity.synced,
            unread = entity.unread,
            extension = entity.msgExtension,
            extensionType = entity.extensionType.messageExtTypeOf(),
            state = entity.state
        )
    }

    /**
     * Dimensions are rebuilt when either width or height was stored, otherwise left null.
     */
    private fun toAttachment(entity: AttachmentEntity) = Attachment(
        title = entity.title,
        type = entity.type,
        description = entity.description,
        text = entity.text,
        imageUrl = entity.imageUrl,
        imagePath = entity.imagePath,
        imageDimensions = if (entity.imageWidth != null || entity.imageHeight != null)
            ImageDimensions(entity.imageWidth, entity.imageHeight) else null,
        audioUrl = entity.audioUrl,
        audioPath = entity.audioPath,
        audioLength = entity.audioLength,
        location = entity.location?.let { locationAdapter.fromJson(it) },
        richText = entity.richText?.let { richTextAdapter.fromJson(it) },
        rtcMsg = entity.RTCMsg,
        rtcDuration = entity.RTCDuration
    )
}
