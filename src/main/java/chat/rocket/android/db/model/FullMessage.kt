package chat.rocket.android.db.model

/**
 * A message with the users who starred it and the users it mentions.
 */
data class FullMessage(
    val message: PartialMessage,
    val favorites: List<UserEntity>,
    val mentions: List<UserEntity>
)
