/*
 * Request body for a new channel: its name, an optional member list under "members", and a
 * read-only flag.
 */
package chat.rocket.core.internal.model

import com.squareup.moshi.Json

data class CreateNewChannelPayload(
    @field:Json(name = "name") val channelName: String,
    @field:Json(name = "members") val membersToInvite: List<String>?,
    val readOnly: Boolean?
)
