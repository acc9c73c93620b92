/*
 * Model whose inChannel flag is read from the JSON key "in_channel".
 */
package chat.rocket.core.internal.model

import com.squareup.moshi.Json

data class UserRTCStatus(@field:Json(name = "in_channel") val inChannel: Boolean)
