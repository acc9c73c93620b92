/*
 * Converts between epoch-millisecond Longs and their JSON forms. RocketChatClient registers one
 * instance for both boxed and primitive longs marked @ISO8601Date. Reading accepts three JSON
 * shapes, and writing always emits ISO 8601 text through the converter.
 */
package chat.rocket.common.model

import chat.rocket.common.util.CalendarISO8601Converter
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter

/**
 * An @ISO8601Date Long: read from ISO 8601 text, {"$date": millis} or plain millis; written as ISO 8601.
 */
class TimestampAdapter(private val converter: CalendarISO8601Converter) : JsonAdapter<Long>() {
    override fun fromJson(reader: JsonReader): Long? {
        // Branches on the next token: null, a plain number of milliseconds, a {"$date": millis}
        // object, or otherwise text for the converter.
        return when (reader.peek()) {
            JsonReader.Token.NULL -> reader.nextNull()
            JsonReader.Token.NUMBER -> reader.nextLong()
            JsonReader.Token.BEGIN_OBJECT -> {
                var value: Long? = null
                reader.beginObject()
                while (reader.hasNext()) {
                    // Other keys are skipped, so an object without "$date" yields null. The
                    // backslash keeps "$date" from being read as a Kotlin string template.
                    if (reader.nextName() == "\$date") value = reader.nextLong() else reader.skipValue()
                }
                reader.endObject()
                value
            }
            else -> converter.toTimestamp(reader.nextString())
        }
    }

    override fun toJson(writer: JsonWriter, value: Long?) {
        // For example, 1000 is written as "1970-01-01T00:00:01Z".
        if (value == null) writer.nullValue() else writer.value(converter.fromTimestamp(value))
    }
}
