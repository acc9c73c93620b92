package chat.rocket.core.internal.model

import com.squareup.moshi.Json

/**
 * The current user's subscription to a room (subscriptions.getOne).
 */
data class Subscription(
    @field:Json(name = "_id") val id: String
)
