/*
 * Wraps a single required Boolean push status flag.
 */
package chat.rocket.core.internal.model

data class PushStatus (
        val pushStatus: Boolean
)
