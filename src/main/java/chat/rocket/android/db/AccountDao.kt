/*
 * Abstract access to the users table. The open helpers funnel BaseUserEntity values into the list
 * insert and accept only whole UserEntity rows.
 */
package chat.rocket.android.db

import chat.rocket.android.db.model.BaseUserEntity
import chat.rocket.android.db.model.UserEntity

/**
 * The users table (UserDaoImpl).
 */
abstract class AccountDao {
    abstract fun insert(vararg users: UserEntity)
    abstract fun insert(users: List<@JvmWildcard UserEntity>)
    abstract fun update(users: UserEntity): Int
    abstract fun markAllOffline()
    abstract fun updateStatus(id: String, status: String): Int
    abstract fun getIdById(userId: String): String?
    abstract fun getUserById(userId: String): UserEntity?

    open fun insert(user: BaseUserEntity) {
        // Any other BaseUserEntity is skipped without error.
        if (user is UserEntity) {
            insert(listOf(user))
        }
    }

    /**
     * One insert call per user; an empty list does nothing.
     */
    open fun insertBase(users: List<BaseUserEntity>) {
        users.forEach { insert(it) }
    }
}
