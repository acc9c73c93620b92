/*
 * Returns the text wrapped in a SpannableString with no spans; the context and factory are not
 * read.
 */
package chat.rocket.android.emoji

import android.content.Context
import android.text.SpannableString

/**
 * Turns emoji text into what the input box shows. Custom emojis have no picture loaded here (the
 * repository is given none), so the text stays as it is.
 */
object EmojiParser {
    @JvmStatic
    fun parse(context: Context, text: CharSequence, factory: Any?): CharSequence = SpannableString(text)
}
