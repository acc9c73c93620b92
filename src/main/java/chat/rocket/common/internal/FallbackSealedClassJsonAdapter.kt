/*
 * Maps a sealed class to a JSON string: subclasses marked @Json are matched by name and built with
 * no arguments, any other string goes to the fallback subclass through its String constructor, and
 * writing reverses this. The factory hands the adapter out for the annotated class or a direct
 * subclass of it.
 */
package chat.rocket.common.internal

import com.squareup.moshi.Json
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Types

/**
 * Reads and writes a @FallbackSealedClass as the @Json name of its subclass.
 */
class FallbackSealedClassJsonAdapter<T : Any>(private val type: Class<T>) : JsonAdapter<T>() {
    private val annotation = type.getAnnotation(FallbackSealedClass::class.java)
    /**
     * Only nested classes of the sealed type that extend it count; the fallback must be among
     * them, or first throws at construction.
     */
    private val subclasses = type.declaredClasses.filter { type.isAssignableFrom(it) }
    private val fallback = subclasses.first { it.simpleName == annotation.name }

    override fun fromJson(reader: JsonReader): T? {
        if (reader.peek() == JsonReader.Token.NULL) {
            return reader.nextNull()
        }
        val value = reader.nextString()
        val match = subclasses.firstOrNull { it.getAnnotation(Json::class.java)?.name == value }
        @Suppress("UNCHECKED_CAST")
        return if (match != null) {
            match.getDeclaredConstructor().newInstance() as T
        } else {
            // E.g. an unmatched "x" builds the fallback with "x", which is kept for writing back.
            fallback.getDeclaredConstructor(String::class.java).newInstance(value) as T
        }
    }

    override fun toJson(writer: JsonWriter, value: T?) {
        if (value == null) {
            writer.nullValue()
            return
        }
        val name = value.javaClass.getAnnotation(Json::class.java)?.name
        if (name != null) {
            writer.value(name)
        } else {
            // A subclass without @Json is written from the field named by fieldName, which must
            // hold a String.
            val field = value.javaClass.getDeclaredField(annotation.fieldName)
            field.isAccessible = true
            writer.value(field.get(value) as String?)
        }
    }

    companion object {
        @JvmField
        val ADAPTER_FACTORY = Factory { type, annotations, _ ->
            val raw = Types.getRawType(type)
            val sealed = if (raw.isAnnotationPresent(FallbackSealedClass::class.java)) raw
                else raw.superclass?.takeIf { it.isAnnotationPresent(FallbackSealedClass::class.java) }
            // The factory declines when qualifier annotations are present; nullSafe wraps the
            // adapter for null values.
            if (sealed == null || annotations.isNotEmpty()) null
            else FallbackSealedClassJsonAdapter(sealed).nullSafe()
        }
    }
}
