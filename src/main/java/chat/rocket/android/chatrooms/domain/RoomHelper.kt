/*
 * Fetches the user's rooms over REST, writes them with ChatDatabase.insertRooms and returns the
 * same list. If the fetch throws, nothing is written.
 */
package chat.rocket.android.chatrooms.domain

import chat.rocket.android.db.ChatDatabase
import chat.rocket.core.RocketChatClient
import chat.rocket.core.internal.rest.chatRooms
import chat.rocket.core.model.ChatRoom

/**
 * Fetches the user's rooms from the server and keeps them in the database.
 */
class RoomHelper(private val client: RocketChatClient, private val dbManager: ChatDatabase) {
    suspend fun getRooms(): List<ChatRoom> {
        val rooms = client.chatRooms()
        dbManager.insertRooms(rooms)
        return rooms
    }
}
