/*
 * Keeps each user in two places: the User object in a thread-safe map keyed by id, and a
 * UserEntity row written through ChatDatabase. insertOrReplace writes both, replacing any earlier
 * entry with the same id. getUserFromMemory reads only the map, so users stored by an earlier
 * process are not found there.
 */
package com.lanvitor.android.sdk.chat.server

import chat.rocket.android.db.ChatDatabase
import chat.rocket.android.db.model.UserEntity
import chat.rocket.android.server.domain.UsersRepository
import chat.rocket.common.model.User
import chat.rocket.core.RocketChatClient
import chat.rocket.core.internal.userStatusCode
import java.util.concurrent.ConcurrentHashMap

/**
 * The users met on a server: kept in memory as the server sent them and in the users table.
 */
class UserServerInteractor(private val dbManager: ChatDatabase, private val client: RocketChatClient) : UsersRepository {
    private val users = ConcurrentHashMap<String, User>()

    override fun insertOrReplace(user: User) {
        users[user.id] = user
        // A user with no status is stored as offline; otherwise the status is converted by
        // userStatusCode.
        dbManager.insertUser(UserEntity(user.id, user.username, user.name, user.avatarOrigin,
            user.status?.let { userStatusCode(it) } ?: "offline", user.utcOffset, user.type, user.nickname))
    }

    override fun getUserFromMemory(userId: String): User? = users[userId]
}
