/*
 * Text content plus optional extensions, which are read from the JSON key "extension".
 */
package chat.rocket.core.internal.model

import com.squareup.moshi.Json

data class RichText(
        val content: String,
        @Json(name = "extension")
        val rTextExt: List<RTextExtension>?
)
