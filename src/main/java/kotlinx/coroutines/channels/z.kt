@file:JvmName("z")

package kotlinx.coroutines.channels

import kotlin.BuilderInference
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.EmptyCoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.InternalCoroutinesApi
import kotlinx.coroutines.newCoroutineContext

/**
 * Launches new coroutine to produce a stream of values by sending them to a new channel
 * and returns a reference to the coroutine as a [ReceiveChannel].
 *
 * The context of the coroutine combines this [CoroutineScope] with [context], and the coroutine
 * is started with [CoroutineStart.DEFAULT], running [block] with the producer coroutine as receiver.
 *
 * @param context additional context of the coroutine.
 * @param capacity capacity of the channel's buffer (0 by default).
 * @param block the coroutine code which will be invoked in the context of the provided scope.
 **/
@ExperimentalCoroutinesApi
public fun <E> CoroutineScope.a(
    context: CoroutineContext = EmptyCoroutineContext,
    capacity: Int = 0,
    @BuilderInference block: suspend ProducerScope<E>.() -> Unit
): ReceiveChannel<E> {
    // Capacity 0 gives a rendezvous channel, where each send suspends until a receiver takes the
    // element.
    val channel = Channel<E>(capacity)
    // Combines this scope's context with the context argument, so the argument's elements take
    // precedence.
    val newContext = newCoroutineContext(context)
    // The coroutine wraps the channel and is itself returned as the ReceiveChannel that consumers
    // read from.
    val coroutine = ProducerCoroutine(newContext, channel)
    // The coroutine is also the receiver of block, so block sends through it as a ProducerScope.
    coroutine.start(CoroutineStart.DEFAULT, coroutine, block)
    return coroutine
}

/**
 * Launches new coroutine to produce a stream of values by sending them to a new channel
 * and returns a reference to the coroutine as a [ReceiveChannel].
 *
 * The context of the coroutine combines this [CoroutineScope] with [context], and the coroutine
 * is started with [CoroutineStart.DEFAULT], running [block] with the producer coroutine as receiver.
 *
 * @param context additional context of the coroutine.
 * @param capacity capacity of the channel's buffer (0 by default).
 * @param onCompletion optional completion handler, registered on the coroutine before it is started.
 * @param block the coroutine code which will be invoked in the context of the provided scope.
 **/
@InternalCoroutinesApi
public fun <E> CoroutineScope.a(
    context: CoroutineContext = EmptyCoroutineContext,
    capacity: Int = 0,
    onCompletion: ((Throwable?) -> Unit)? = null,
    @BuilderInference block: suspend ProducerScope<E>.() -> Unit
): ReceiveChannel<E> {
    val channel = Channel<E>(capacity)
    val newContext = newCoroutineContext(context)
    val coroutine = ProducerCoroutine(newContext, channel)
    // Registered before start, so the handler is attached before block can run.
    if (onCompletion != null) coroutine.invokeOnCompletion(onCompletion)
    coroutine.start(CoroutineStart.DEFAULT, coroutine, block)
    return coroutine
}
