/*
 * Declares inserting or replacing a user and looking one up by id.
 */
package chat.rocket.android.server.domain

import chat.rocket.common.model.User

/**
 * The users of a server known on the device.
 */
interface UsersRepository {
    fun insertOrReplace(user: User)

    fun getUserFromMemory(userId: String): User?
}
