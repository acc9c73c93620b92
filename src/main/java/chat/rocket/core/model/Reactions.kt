/*
 * A plain HashMap subclass; getUsernames returns null for a short name nobody used.
 */
package chat.rocket.core.model

/**
 * Reactions of a message: usernames per emoji short name.
 */
class Reactions : HashMap<String, List<String>>() {
    val shortNames: Set<String>
        get() = keys

    fun getUsernames(shortName: String): List<String>? = get(shortName)
}
