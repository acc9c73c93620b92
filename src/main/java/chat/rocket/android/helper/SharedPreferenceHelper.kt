/*
 * Reads and writes ints in a private preferences file named "rocket.chat" of the application held
 * by IMClient's instance, which is looked up again on every call.
 */
package chat.rocket.android.helper

import android.content.Context
import com.lanvitor.android.sdk.chat.IMClient

/**
 * The chat's own preferences (e.g. the soft keyboard's height).
 */
object SharedPreferenceHelper {
    private val preferences
        get() = IMClient.getInstance().getApplication().getSharedPreferences("rocket.chat", Context.MODE_PRIVATE)

    @JvmStatic
    fun getInt(key: String, defValue: Int): Int = preferences.getInt(key, defValue)

    @JvmStatic
    fun putInt(key: String, value: Int) {
        // apply writes to disk in the background; getInt in the same process sees the new value at
        // once.
        preferences.edit().putInt(key, value).apply()
    }
}
