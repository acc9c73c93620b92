/*
 * Keeps one shared list of emojis; load replaces it with the asset's entries followed by the given
 * custom ones.
 */
package chat.rocket.android.emoji

import android.content.Context
import org.json.JSONArray

/**
 * The emojis of the picker, read from a JSON asset: [{"shortname": ":smile:", "unicode": "😄"}, ...].
 */
object EmojiRepository {
    private val emojis = mutableListOf<Emoji>()

    @JvmStatic
    fun load(context: Context, customEmojis: List<Emoji>, path: String) {
        // Clearing first makes a second load replace the list rather than add to it.
        emojis.clear()
        val array = context.assets.open(path).bufferedReader().use { JSONArray(it.readText()) }
        for (i in 0 until array.length()) {
            val item = array.getJSONObject(i)
            emojis.add(Emoji(item.getString("shortname"), item.getString("unicode")))
        }
        emojis.addAll(customEmojis)
    }

    @JvmStatic
    fun getAll(): List<Emoji> = emojis
}
