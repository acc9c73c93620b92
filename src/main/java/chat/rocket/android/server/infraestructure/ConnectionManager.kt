/*
 * Routes one client's realtime traffic: init starts three background loops that drain the client's
 * message, room and read-receipt channels, while connect and disconnect manage the socket and the
 * rooms subscription. Screens register a channel per room; the maps pair each room with its server
 * subscription id and that channel, and the loops look them up to deliver pushes.
 */
package chat.rocket.android.server.infraestructure

import chat.rocket.android.db.ChatDatabase
import chat.rocket.core.RocketChatClient
import chat.rocket.core.internal.realtime.connect
import chat.rocket.core.internal.realtime.disconnect
import chat.rocket.core.internal.realtime.socket.model.MessageRead
import chat.rocket.core.internal.realtime.socket.model.State
import chat.rocket.core.internal.realtime.subscribeReadMessages
import chat.rocket.core.internal.realtime.subscribeRooms
import chat.rocket.core.internal.rest.toChatRoom
import chat.rocket.core.internal.realtime.subscribeRoomMessages
import chat.rocket.core.internal.realtime.unsubscribe
import chat.rocket.core.model.Message
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.launch
import java.util.concurrent.ConcurrentHashMap

/**
 * The realtime connection of one server: connects the client's socket, keeps the user's rooms in
 * the database as the server changes them, and hands pushed messages and read receipts to the
 * channels of the screens that subscribed, per room.
 */
class ConnectionManager(val client: RocketChatClient, private val dbManager: ChatDatabase) {
    /**
     * Null while not subscribed; connect checks it, so repeated calls don't subscribe the rooms
     * twice.
     */
    private var roomsSubscription: String? = null
    /**
     * Room id to server subscription id and screen channel; one entry per room, so a new
     * subscriber replaces the previous one.
     */
    private val roomMessages = ConcurrentHashMap<String, Pair<String, Channel<Message>>>()
    private val readMessages = ConcurrentHashMap<String, Pair<String, Channel<List<MessageRead>>>>()

    init {
        GlobalScope.launch(Dispatchers.IO) {
            // These loops run on GlobalScope, tied to no screen; each ends only when the channel
            // it reads is closed.
            for (message in client.messagesChannel) {
                // Messages for rooms with no subscriber are dropped; offer also drops a message
                // when the channel is full instead of suspending the loop.
                roomMessages[message.roomId]?.second?.let { if (!it.isClosedForSend) it.offer(message) }
            }
        }
        GlobalScope.launch(Dispatchers.IO) {
            for (room in client.roomsChannel) {
                // a change that comes in as the user logs out, while the database closes, is
                // dropped: the next login loads the rooms again
                try {
                    dbManager.insertRooms(listOf(client.toChatRoom(room)))
                } catch (closed: IllegalStateException) {
                } catch (closed: android.database.SQLException) {
                }
            }
        }
        GlobalScope.launch(Dispatchers.IO) {
            for (reads in client.socket.readChannel) {
                // Every registered read channel gets each batch; the room ids that key
                // readMessages are not used to filter them.
                readMessages.values.forEach { if (!it.second.isClosedForSend) it.second.offer(reads) }
            }
        }
    }

    fun connect() {
        // Without a stored token for restUrl there is no user id, so only the socket connects and
        // no rooms subscription is made.
        val userId = client.tokenRepository.get(client.restUrl)?.userId
        if (roomsSubscription == null && userId != null) {
            roomsSubscription = client.subscribeRooms(userId)
        }
        client.connect()
    }

    fun disconnect() {
        roomsSubscription?.let { client.unsubscribe(it) }
        roomsSubscription = null
        client.disconnect()
    }

    fun subscribeRoomMessages(roomId: String, channel: Channel<Message>) {
        roomMessages.remove(roomId)?.let { client.unsubscribe(it.first) }
        // The callback is empty: pushed messages arrive through client.messagesChannel and are
        // routed by the first loop in init.
        val id = client.subscribeRoomMessages(roomId) { _, _ -> }
        roomMessages[roomId] = id to channel
    }

    fun unsubscribeRoomMessages(roomId: String) {
        roomMessages.remove(roomId)?.let { client.unsubscribe(it.first) }
    }

    fun subscribeReadMessages(roomId: String, channel: Channel<List<MessageRead>>) {
        readMessages.remove(roomId)?.let { client.unsubscribe(it.first) }
        readMessages[roomId] = client.subscribeReadMessages(roomId) to channel
    }

    fun unsubscribeReadMessages(roomId: String) {
        readMessages.remove(roomId)?.let { client.unsubscribe(it.first) }
    }

    fun addStatusChannel(channel: Channel<State>) {
        client.socket.statusChannels.add(channel)
    }

    fun removeStatusChannel(channel: Channel<State>) {
        client.socket.statusChannels.remove(channel)
    }
}

fun ConnectionManager.currentState(): State = client.socket.state
