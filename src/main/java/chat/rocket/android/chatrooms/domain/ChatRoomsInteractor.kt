/*
 * Keeps the stored room list in step with the server and lets callers read it. refreshChatRooms
 * fetches and stores the rooms through RoomHelper, then deletes the leftovers. Readers either
 * query the chat database or register observers, which ChatDatabase hands on to Room.
 */
package chat.rocket.android.chatrooms.domain

import android.arch.persistence.room.InvalidationTracker
import chat.rocket.android.db.ChatDatabase
import chat.rocket.android.db.model.ChatRoom
import chat.rocket.core.RocketChatClient

/**
 * The room list: refreshed from the server into the database, read from the database.
 */
class ChatRoomsInteractor(private val client: RocketChatClient, private val dbManager: ChatDatabase) {
    /**
     * Replaces the stored rooms with the server's list, so rooms hidden elsewhere drop out.
     */
    suspend fun refreshChatRooms() {
        // RoomHelper has already written these rooms, so only stale rows are left to remove here.
        val rooms = RoomHelper(client, dbManager).getRooms()
        val ids = rooms.map { it.id }.toSet()
        // Example: stored a and b, server returns b and c; b and c were just written, so only a is
        // deleted. An empty server list deletes every stored room.
        dbManager.chatDao().getAllSync().filter { it.chatRoom.id !in ids }.forEach {
            dbManager.chatDao().delete(it.chatRoom.id)
        }
    }

    fun getChatRooms(): List<ChatRoom> = dbManager.chatDao().getAllSync()

    /** [observer] hears each change of the stored rooms. */
    fun addRoomsObserver(observer: InvalidationTracker.Observer) = dbManager.addObserver(observer)

    fun removeRoomsObserver(observer: InvalidationTracker.Observer) = dbManager.removeObserver(observer)
}
