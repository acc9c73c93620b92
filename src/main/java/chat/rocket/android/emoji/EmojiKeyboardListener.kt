/*
 * Receives the picker's key taps: an emoji chosen, another key, or delete.
 */
package chat.rocket.android.emoji

interface EmojiKeyboardListener {
    fun onEmojiAdded(emoji: Emoji)

    fun onNonEmojiKeyPressed(keyCode: Int)

    fun onEmojiDeleted()
}
