package chat.rocket.android.db.model

/**
 * A row of the users table, whole or in part; AccountDao.insert(BaseUserEntity) takes either.
 */
interface BaseUserEntity
