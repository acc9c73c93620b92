/*
 * Builds one Room database per server, with its file named from the URL, and exposes its DAOs. The
 * room writes map library ChatRoom models onto ChatRoomEntity rows and add any missing users.
 * Change observers are handed to Room's InvalidationTracker.
 */
package chat.rocket.android.db

import android.arch.persistence.room.InvalidationTracker
import android.arch.persistence.room.Room
import android.content.Context
import chat.rocket.android.db.model.ChatRoom as DbChatRoom
import chat.rocket.android.db.model.ChatRoomEntity
import chat.rocket.android.db.model.UserEntity
import chat.rocket.core.internal.roomTypeCode
import chat.rocket.core.model.ChatRoom

/**
 * The chat database of one server, and the room and user writes the chat code makes on it.
 */
class ChatDatabase(context: Context, val serverUrl: String) {
    /**
     * fallbackToDestructiveMigration drops and recreates the tables when the schema version
     * changes without a migration, so cached data is lost instead of the open failing.
     * allowMainThreadQueries lets these DAOs run on the UI thread without Room's check throwing.
     */
    private val database: RCDatabase = Room.databaseBuilder(context, RCDatabase::class.java, fileName(serverUrl))
        .fallbackToDestructiveMigration()
        .allowMainThreadQueries()
        .build()

    /**
     * One UserDaoImpl is kept for this database and shared by insertRooms and insertUser.
     */
    private val userDao: AccountDao = UserDaoImpl(database)

    fun chatDao(): ChatRoomDao = database.chatRoomDao()

    fun roomDao(): ChatRoomDao = database.chatRoomDao()

    fun messageDao(): MessageDao = database.messageDao()

    fun messages(): MessageDao = database.messageDao()

    fun userDao(): AccountDao = userDao

    fun getRoom(roomId: String): DbChatRoom? = chatDao().get(roomId)

    fun getChatRoom(roomId: String): DbChatRoom? = chatDao().get(roomId)

    fun getRoomByName(name: String): DbChatRoom? = chatDao().getByName(name)

    fun insertUser(user: UserEntity) {
        userDao.insert(user)
    }

    /**
     * Stores rooms as the server gave them, with their users first (the rows point at them).
     */
    fun insertRooms(rooms: List<ChatRoom>) {
        // A user is inserted only when getUserById finds nothing, so an existing row is never
        // overwritten here.
        rooms.forEach { room ->
            room.user?.id?.let { id ->
                if (userDao.getUserById(id) == null) {
                    userDao.insert(UserEntity(id, room.user.username, room.user.name, room.user.avatar))
                }
            }
            room.lastMessage?.sender?.id?.let { id ->
                if (userDao.getUserById(id) == null) {
                    // Senders are stored without an avatar.
                    userDao.insert(UserEntity(id, room.lastMessage.sender.username, room.lastMessage.sender.name))
                }
            }
        }
        // All rooms go in one call, and the transaction in ChatRoomDao_Impl makes the batch all or
        // nothing.
        chatDao().insert(rooms.map { toEntity(it) })
    }

    /**
     * The room has been read: no unread messages left.
     */
    fun updateRoomStatus(roomId: String) {
        chatDao().update(roomId, 0)
    }

    /**
     * [observer] hears each change of the tables it names.
     */
    fun addObserver(observer: InvalidationTracker.Observer) {
        database.invalidationTracker.addObserver(observer)
    }

    fun removeObserver(observer: InvalidationTracker.Observer) {
        database.invalidationTracker.removeObserver(observer)
    }

    fun clearAll() {
        database.clearAllTables()
    }

    /**
     * Arguments are positional, in the column order of the chatrooms insert. ownerId and
     * lastMessageType are always written as null.
     */
    private fun toEntity(room: ChatRoom) = ChatRoomEntity(
        room.id,
        room.subscriptionId,
        roomTypeCode(room.type),
        room.name,
        room.fullName,
        room.user?.id,
        null,
        room.readonly,
        room.default,
        room.favorite,
        room.topic,
        room.announcement,
        room.description,
        room.open,
        room.alert,
        room.unread,
        room.userMentions,
        room.groupMentions,
        room.updatedAt,
        room.timestamp,
        room.lastSeen,
        room.lastMessage?.message,
        room.lastMessage?.sender?.id,
        room.lastMessage?.timestamp,
        room.broadcast,
        room.muted,
        room.avatar,
        room.lastMessage?.unread,
        null,
        room.accountName,
        room.markName
    )

    companion object {
        private fun fileName(serverUrl: String) =
            serverUrl.replace("https://", "").replace("http://", "").replace(Regex("[^A-Za-z0-9.]"), "_") + ".db"
    }
}
