/*
 * Holds action, color, scheme and start/end positions, and every field may be null.
 */
package chat.rocket.core.internal.model

data class RTextExtension(
        val action: String?,
        val color: String?,
        val end: Int?,
        val scheme: String?,
        val start: Int?
)
