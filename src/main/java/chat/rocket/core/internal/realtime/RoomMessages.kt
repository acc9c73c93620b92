/*
 * Thin client extensions over the socket. Each subscribe call registers a named DDP stream and
 * returns the socket's subscription id, which unsubscribe later takes. Subscriptions made before
 * connect are kept and sent once the socket has logged in.
 */
package chat.rocket.core.internal.realtime

import chat.rocket.core.RocketChatClient

/**
 * Subscribes to the messages posted in a room; they arrive in client.messagesChannel. The callback
 * hears whether the server took the subscription, and its id.
 */
fun RocketChatClient.subscribeRoomMessages(roomId: String, callback: (Boolean, String) -> Unit): String {
    var id = ""
    // The lambda captures the variable id, not its value, so it reports the id assigned from this
    // call's return.
    id = socket.subscribe("stream-room-messages", roomId, false) { callback(it, id) }
    return id
}

/**
 * Subscribes to the read receipts of a room's messages; they arrive in socket.readChannel.
 */
fun RocketChatClient.subscribeReadMessages(roomId: String): String =
    socket.subscribe("stream-read-messages", roomId)

fun RocketChatClient.unsubscribe(subscriptionId: String) = socket.unsubscribe(subscriptionId)

fun RocketChatClient.connect() = socket.connect()

fun RocketChatClient.disconnect() = socket.disconnect()

/**
 * Subscribes to the changes of the current user's rooms; they arrive in client.roomsChannel.
 */
fun RocketChatClient.subscribeRooms(userId: String): String =
    socket.subscribe("stream-notify-user", "$userId/rooms-changed")
