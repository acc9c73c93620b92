/*
 * Moshi reads REST replies through the factory here. A request for RestResult<T> or
 * RestResultExt<T> gets an adapter wrapping Moshi's adapter for T, and both adapters only read.
 * RestResult takes its payload from whichever key isn't bookkeeping, while RestResultExt takes it
 * from "data" along with the success flag. Callers unwrap the payload with result().
 */
package chat.rocket.core.internal

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import java.lang.reflect.ParameterizedType
import java.lang.reflect.Type

/**
 * A v1 reply: the one key that is not success/total/offset/count holds the result.
 */
class RestResult<T>(private val result: T, val total: Long?, val offset: Long?, val count: Long?) {
    fun result(): T = result

    class JsonAdapterFactory : JsonAdapter.Factory {
        override fun create(type: Type, annotations: MutableSet<out Annotation>, moshi: Moshi): JsonAdapter<*>? {
            // Only parameterized requests are handled, since the payload adapter comes from the
            // first type argument.
            if (type !is ParameterizedType || annotations.isNotEmpty()) return null
            val raw = Types.getRawType(type)
            return when (raw) {
                RestResult::class.java -> RestResultAdapter<Any>(moshi.adapter(type.actualTypeArguments[0]))
                RestResultExt::class.java -> RestResultExtAdapter<Any>(moshi.adapter(type.actualTypeArguments[0]))
                else -> null
            }
        }
    }

    private class RestResultAdapter<T>(private val adapter: JsonAdapter<T>) : JsonAdapter<RestResult<T>>() {
        override fun fromJson(reader: JsonReader): RestResult<T>? {
            var result: T? = null
            var total: Long? = null
            var offset: Long? = null
            var count: Long? = null
            reader.beginObject()
            while (reader.hasNext()) {
                // "success" and "status" are skipped, and any other unlisted key is read as the
                // payload; if several such keys appear, the last one read wins. For example,
                // {"success":true,"messages":[…],"total":40,"offset":0,"count":20} gives the
                // messages as result, with total 40, offset 0 and count 20.
                when (reader.nextName()) {
                    "success", "status" -> reader.skipValue()
                    "total" -> total = reader.nextLong()
                    "offset" -> offset = reader.nextLong()
                    "count" -> count = reader.nextLong()
                    else -> result = adapter.fromJson(reader)
                }
            }
            reader.endObject()
            // With no payload key, result is still null, and the unchecked cast lets that through
            // as T.
            @Suppress("UNCHECKED_CAST")
            return RestResult(result as T, total, offset, count)
        }

        override fun toJson(writer: JsonWriter, value: RestResult<T>?) {
            // Serializing is unsupported; replies are only parsed.
            throw UnsupportedOperationException("RestResult is only read")
        }
    }

    private class RestResultExtAdapter<T>(private val adapter: JsonAdapter<T>) : JsonAdapter<RestResultExt<T>>() {
        override fun fromJson(reader: JsonReader): RestResultExt<T>? {
            var result: T? = null
            // success stays false when its key is absent, and result stays null without "data";
            // every other key is skipped.
            var success = false
            reader.beginObject()
            while (reader.hasNext()) {
                when (reader.nextName()) {
                    "success" -> success = reader.nextBoolean()
                    "data" -> result = adapter.fromJson(reader)
                    else -> reader.skipValue()
                }
            }
            reader.endObject()
            return RestResultExt(result, success)
        }

        override fun toJson(writer: JsonWriter, value: RestResultExt<T>?) {
            throw UnsupportedOperationException("RestResultExt is only read")
        }
    }
}

/**
 * A v2 reply: {success, data}.
 */
class RestResultExt<T>(private val data: T?, val success: Boolean) {
    fun result(): T? = data
}
