package chat.rocket.core.model

import chat.rocket.common.model.BaseUser
import chat.rocket.common.model.UserStatus

/**
 * The logged-in user as "me" and login return it; autoReply and shopCode are the shop's settings.
 */
data class Myself(
    val id: String,
    val active: Boolean?,
    override val username: String?,
    override val name: String?,
    override val avatarOrigin: String?,
    override val type: String?,
    val status: UserStatus?,
    val statusConnection: UserStatus?,
    val statusDefault: UserStatus?,
    val utcOffset: Float?,
    val emails: List<Email>?,
    val roles: List<String>?,
    val autoReply: Boolean?,
    val shopCode: String?
) : BaseUser
