/*
 * Models a user record whose identifier can arrive under either id or _id, and converts it into a
 * User. getUserId prefers id, falls back to _id and finally to an empty string. mapToUser stores
 * that resolved id in the User's id field and copies every other field unchanged.
 */
package com.lanvitor.android.sdk.chat.model

import chat.rocket.common.model.BaseUser
import chat.rocket.common.model.Email
import chat.rocket.common.model.User
import chat.rocket.common.model.UserStatus

data class UserWrapper(
        val id: String?,
        val _id: String?,
        override val username: String? = null,
        override var name: String? = null,
        override var avatarOrigin: String?,
        override var type: String? = null,
        val status: UserStatus? = null,
        val utcOffset: Float? = null,
        val emails: List<Email>? = null,
        val roles: List<String>? = null
) : BaseUser {
    fun getUserId(): String {
        // For example, id = null and _id = "abc" gives "abc", and both null gives "".
        return (id ?: _id) ?: ""
    }
}

fun UserWrapper.mapToUser(): User {
    return User(
            id = this.getUserId(),
            username = this.username,
            name = this.name,
            avatarOrigin = this.avatarOrigin,
            type = this.type,
            status = this.status,
            utcOffset = this.utcOffset,
            emails = this.emails,
            roles = this.roles
    )
}
