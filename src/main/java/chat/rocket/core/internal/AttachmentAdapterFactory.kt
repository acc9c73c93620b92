/*
 * A Moshi factory that wraps the next Attachment adapter. When reading, it buffers each attachment
 * as a plain value tree and then converts it, so a bad attachment costs only itself. Writing
 * passes straight through.
 */
package chat.rocket.core.internal

import chat.rocket.common.util.PlatformLogger
import chat.rocket.core.model.attachment.Attachment
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonDataException
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Types
import java.lang.reflect.Type

/**
 * Reads a message's attachments: an attachment that can't be read is logged and left out (read as
 * null) instead of failing the whole message.
 */
class AttachmentAdapterFactory(private val logger: PlatformLogger) : JsonAdapter.Factory {
    override fun create(type: Type, annotations: Set<Annotation>, moshi: com.squareup.moshi.Moshi): JsonAdapter<*>? {
        // Handles only unqualified requests for exactly Attachment; anything else goes on to later
        // factories.
        if (annotations.isNotEmpty() || Types.getRawType(type) != Attachment::class.java) return null
        // nextAdapter skips this factory, so the wrapper never ends up wrapping itself.
        val next = moshi.nextAdapter<Attachment>(this, type, annotations)
        return object : JsonAdapter<Attachment>() {
            override fun fromJson(reader: JsonReader): Attachment? {
                // The whole value is consumed before conversion. Even when conversion fails, the
                // reader already stands after it, so the next list element still parses.
                val value = reader.readJsonValue()
                // Only JsonDataException from the conversion is caught; an error raised by
                // readJsonValue above still fails the read.
                return try {
                    next.fromJsonValue(value)
                } catch (e: JsonDataException) {
                    logger.debug("Attachment not read: ${e.message}: $value")
                    null
                }
            }

            override fun toJson(writer: JsonWriter, value: Attachment?) {
                next.toJson(writer, value)
            }
        }
    }
}
