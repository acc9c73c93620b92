/*
 * Passes each call straight to ChatRoomDao, synchronously and without caching.
 */
package chat.rocket.android.chatrooms.infrastructure

import chat.rocket.android.db.ChatRoomDao
import chat.rocket.android.db.model.ChatRoom

/**
 * The room list as kept in the database.
 */
class ChatRoomsRepository(private val dao: ChatRoomDao) {
    fun getChatRooms(): List<ChatRoom> = dao.getAllSync()

    /**
     * Matches the query as a substring of name, fullname or markName.
     */
    fun searchRooms(query: String): List<ChatRoom> = dao.search(query)

    fun remove(roomId: String) {
        dao.delete(roomId)
    }

    fun updateMarkName(roomId: String, markName: String?) {
        dao.updateMarkName(roomId, markName)
    }
}
