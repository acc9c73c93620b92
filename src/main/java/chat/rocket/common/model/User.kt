package chat.rocket.common.model

import com.squareup.moshi.Json

val BaseUser.userType: String?
    get() {
        // With no type set, username must be non-null or this throws.
        if (type == null) {
            if (username!!.contains("_b_")) {
                return TYPE_SUPPORT
            } else if (username!!.contains("_c_")) {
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
