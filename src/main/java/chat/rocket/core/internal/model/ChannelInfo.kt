/*
 * Groups a required RTC token with optional room, subscription, channel and id fields.
 */
package chat.rocket.core.internal.model

data class ChannelInfo(
    val RTCToken: String,
    val rid: String?,
    val subscriptionId: String?,
    val channelName: String?,
    val toIid: Int?,
    val fromIid: Int?
)
