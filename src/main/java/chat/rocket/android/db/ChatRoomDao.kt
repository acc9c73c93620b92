/*
 * The single-row reads return null when nothing matches. getAllSync and search return lists sorted
 * newest first.
 */
package chat.rocket.android.db

import chat.rocket.android.db.model.ChatRoom
import chat.rocket.android.db.model.ChatRoomEntity

/**
 * The chatrooms table, read with the name of each room's user (ChatRoomDao_Impl).
 */
abstract class ChatRoomDao {
    abstract fun insert(rooms: List<ChatRoomEntity>)
    abstract fun delete(id: String)
    /**
     * Sets only the unread count of one room.
     */
    abstract fun update(id: String, unread: Long)
    abstract fun updateMarkName(id: String, markName: String?)
    abstract fun get(id: String): ChatRoom?
    abstract fun getByName(name: String): ChatRoom?
    abstract fun getAllSync(): List<ChatRoom>
    abstract fun search(query: String): List<ChatRoom>
}
