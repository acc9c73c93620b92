/*
 * Holds four required strings: follow id, subscription id, phone and nickname.
 */
package chat.rocket.core.internal.model

data class RelationMarkPayload(
    val followId: String,
    val subscriptionId: String,
    val phone: String,
    val nickname: String
)
