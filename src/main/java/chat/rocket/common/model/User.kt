package chat.rocket.common.model

import com.squareup.moshi.Json

val BaseUser.userType: String?
    get() {
        // With no type set, the type is taken from the username, if any.
        if (type == null) {
            if (username?.contains("_b_") == true) {
                return TYPE_SUPPORT
            } else if (username?.contains("_c_") == true) {
                return TYPE_USER
            }
        }
        return type
    }

/**
 * A user as the server lists it (room members, the current user); phone is the shop's extra field.
 */
data class User(
    @field:Json(name = "_id") val id: String,
    override val username: String?,
    override val name: String?,
    override val avatarOrigin: String? = null,
    override val type: String? = null,
    val status: UserStatus? = null,
    val utcOffset: Float? = null,
    val emails: List<Email>? = null,
    val roles: List<String>? = null,
    val phone: String? = null,
    val nickname: String? = null
) : BaseUser
