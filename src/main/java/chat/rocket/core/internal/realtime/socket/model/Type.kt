/*
 * Sealed class with exactly three singleton cases, so a when over Type can cover them all without
 * an else branch.
 */
package chat.rocket.core.internal.realtime.socket.model

sealed class Type {
    object Inserted : Type()

    object Updated : Type()

    object Removed : Type()
}
