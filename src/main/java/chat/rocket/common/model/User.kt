package chat.rocket.common.model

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
