/*
 * Builds a scrolling eight-column grid with one text key per emoji, then a delete key, and
 * forwards each tap to the listener set later.
 */
package chat.rocket.android.emoji

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.widget.GridLayout
import android.widget.ScrollView
import android.widget.TextView

/**
 * A grid of the repository's emojis and a delete key; taps go to the listener.
 */
class EmojiPickerView(context: Context, attrs: AttributeSet?) : ScrollView(context, attrs) {
    /**
     * Null until setListener runs; taps before that do nothing.
     */
    private var listener: EmojiKeyboardListener? = null

    /**
     * The keys come from the repository as it is at construction, so EmojiRepository.load must run
     * first; a later load does not change this grid.
     */
    init {
        val grid = GridLayout(context)
        grid.columnCount = 8
        for (emoji in EmojiRepository.getAll()) {
            grid.addView(key(emoji.unicode) { listener?.onEmojiAdded(emoji) })
        }
        grid.addView(key("⌫") { listener?.onEmojiDeleted() })
        addView(grid)
    }

    private fun key(text: String, onTap: () -> Unit): TextView {
        val key = TextView(context)
        key.text = text
        key.textSize = 24f
        key.gravity = Gravity.CENTER
        key.setPadding(12, 12, 12, 12)
        key.setOnClickListener { onTap() }
        return key
    }

    fun setListener(listener: EmojiKeyboardListener) {
        this.listener = listener
    }
}
