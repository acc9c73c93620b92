/*
 * Static helpers, exposed to Java through JvmStatic, that generated adapters call while reading
 * JSON.
 */
package se.belnetra.kotshi

import com.squareup.moshi.JsonReader
import java.io.IOException

/**
 * Helpers the generated adapters call while reading.
 */
object KotshiUtils {
  /**
   * Adds one missing property name to the message, starting it on the first call; the adapters
   * throw a NullPointerException with the result once all required properties are checked.
   */
  @JvmStatic
  fun appendNullableError(stringBuilder: StringBuilder?, propertyName: String): StringBuilder =
      if (stringBuilder == null) {
        // On the first call the builder is null and starts with the prefix. For missing properties
        // a then b, the message ends in "a, b".
        StringBuilder("The following properties were null: ").append(propertyName)
      } else {
        stringBuilder.append(", ").append(propertyName)
      }

  /**
   * JsonReader has no nextFloat: reads the number as a double and narrows it.
   */
  @JvmStatic
  @Throws(IOException::class)
  fun nextFloat(reader: JsonReader): Float = reader.nextDouble().toFloat()
}
