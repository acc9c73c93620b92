/*
 * Stores every value as a string preference; users become JSON through a Moshi adapter on save and
 * are parsed back on read.
 */
package chat.rocket.android.local

import android.content.SharedPreferences
import chat.rocket.common.model.User
import com.squareup.moshi.Moshi

/**
 * LocalRepository in the preferences; a server's user is kept as JSON under "current_user_<server>".
 */
class LocalRepositoryImpl(private val preferences: SharedPreferences, moshi: Moshi) : LocalRepository {
    private val userAdapter = moshi.adapter(User::class.java)

    override fun save(key: String, value: String?) {
        // apply commits in the background; a following get in the same process already sees the
        // value.
        preferences.edit().putString(key, value).apply()
    }

    override fun get(key: String): String? = preferences.getString(key, null)

    override fun clear(key: String) {
        preferences.edit().remove(key).apply()
    }

    override fun saveUser(url: String, user: User) {
        // The key is the prefix plus the url as given, e.g. url "a" gives "current_user_a", so
        // each distinct url string keeps its own user.
        save(CURRENT_USER_KEY + url, userAdapter.toJson(user))
    }

    /**
     * Null when nothing is stored; JSON that does not parse makes fromJson throw.
     */
    override fun getCurrentUser(url: String): User? = get(CURRENT_USER_KEY + url)?.let { userAdapter.fromJson(it) }

    override fun clearCurrentUser(url: String) {
        clear(CURRENT_USER_KEY + url)
    }

    companion object {
        private const val CURRENT_USER_KEY = "current_user_"
    }
}
