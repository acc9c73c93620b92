/*
 * A messages row joined with the names, usernames, avatars and types of its sender and editor; the
 * four child lists are not constructor values and stay null until assigned.
 */
package chat.rocket.android.db.model

/**
 * A messages row with its sender's and editor's names, and its child rows.
 */
data class PartialMessage(
    val message: MessageEntity?,
    val senderName: String?,
    val senderUsername: String?,
    val senderAvatar: String?,
    val senderType: String?,
    val editName: String?,
    val editUsername: String?,
    val editAvatar: String?,
    val editType: String?
) {
    var urls: List<UrlEntity>? = null
    var attachments: List<AttachmentEntity>? = null
    var reactions: List<ReactionEntity>? = null
    var channels: List<MessageChannels>? = null
}
