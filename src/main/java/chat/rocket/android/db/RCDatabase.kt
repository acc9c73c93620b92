/*
 * ChatDatabase builds one per server with Room.databaseBuilder and reaches its tables through
 * these DAO getters.
 */
package chat.rocket.android.db

import android.arch.persistence.room.RoomDatabase

/**
 * The chat database, one file per server (RCDatabase_Impl).
 */
abstract class RCDatabase : RoomDatabase() {
    abstract fun chatRoomDao(): ChatRoomDao
    abstract fun messageDao(): MessageDao
    abstract fun subscriptionDao(): SubscriptionDao
}
