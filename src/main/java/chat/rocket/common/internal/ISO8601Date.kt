package chat.rocket.common.internal

import com.squareup.moshi.JsonQualifier

/**
 * Marks a Long that travels as a date (ISO 8601 text or {"$date": millis}); TimestampAdapter reads it.
 */
@Retention(AnnotationRetention.RUNTIME)
@JsonQualifier
@Target(AnnotationTarget.FIELD, AnnotationTarget.VALUE_PARAMETER, AnnotationTarget.FUNCTION)
annotation class ISO8601Date
