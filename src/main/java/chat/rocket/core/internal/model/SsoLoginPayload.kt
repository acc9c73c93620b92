/*
 * Request body sending security_token under the JSON key "security-token".
 */
package chat.rocket.core.internal.model

import com.squareup.moshi.Json

data class SsoLoginPayload(@field:Json(name = "security-token") val security_token: String)
