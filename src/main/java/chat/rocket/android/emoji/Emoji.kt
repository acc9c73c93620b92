package chat.rocket.android.emoji

/**
 * An emoji of the picker: its ":name:" and the text it stands for; a custom one is a picture on
 * the chat server.
 */
data class Emoji(
    val shortname: String,
    val unicode: String,
    val isCustom: Boolean = false
)
