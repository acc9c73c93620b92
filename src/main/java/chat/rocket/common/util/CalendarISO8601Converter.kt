/*
 * Converts through threetenbp Instant in UTC, so 0 becomes "1970-01-01T00:00:00Z" and back.
 */
package chat.rocket.common.util

import org.threeten.bp.Instant

/**
 * ISO 8601 text and epoch milliseconds.
 */
class CalendarISO8601Converter {
    fun fromTimestamp(timestamp: Long): String = Instant.ofEpochMilli(timestamp).toString()

    fun toTimestamp(date: String): Long = Instant.parse(date).toEpochMilli()
}
