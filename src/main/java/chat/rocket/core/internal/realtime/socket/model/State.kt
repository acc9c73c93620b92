/*
 * Socket sets and broadcasts these states. Each one is a fresh instance, so compare them with is,
 * and toString gives the bare class name, such as "Connected".
 */
package chat.rocket.core.internal.realtime.socket.model

/**
 * The realtime connection's state.
 */
sealed class State {
    class Created : State()
    class Connecting : State()
    class Authenticating : State()
    class Connected : State()
    class Disconnecting : State()
    class Disconnected : State()

    override fun toString(): String = javaClass.simpleName
}
