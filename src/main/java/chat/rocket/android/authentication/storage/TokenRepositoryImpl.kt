/*
 * Turns each server's Token into JSON with one Moshi adapter, created at construction, and stores
 * it in SharedPreferences. The key ends with the URL exactly as passed, so URLs that differ only
 * by a trailing slash get separate entries.
 */
package chat.rocket.android.authentication.storage

import android.content.SharedPreferences
import chat.rocket.common.model.Token
import chat.rocket.core.TokenRepository
import com.squareup.moshi.Moshi

/**
 * Keeps each server's REST token in the preferences, as JSON under "token_<server>".
 */
class TokenRepositoryImpl(private val preferences: SharedPreferences, moshi: Moshi) : TokenRepository {
    private val adapter = moshi.adapter(Token::class.java)

    override fun save(url: String, token: Token) {
        // apply() writes to disk in the background, but a get made right after this call already
        // sees the new value.
        preferences.edit().putString(KEY + url, adapter.toJson(token)).apply()
    }

    /**
     * Null when nothing was saved for this URL.
     */
    override fun get(url: String): Token? = preferences.getString(KEY + url, null)?.let { adapter.fromJson(it) }

    override fun remove(url: String) {
        preferences.edit().remove(KEY + url).apply()
    }

    companion object {
        private const val KEY = "token_"
    }
}
