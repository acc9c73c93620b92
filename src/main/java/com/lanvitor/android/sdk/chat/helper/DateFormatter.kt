/*
 * Turns LocalDateTime values into chat display strings, comparing each value's date with the
 * system clock's current date to pick a short time, a localized word, a weekday name or a medium
 * date. fromEpochMillis converts epoch milliseconds to a local date-time in the system zone, which
 * these formatters then take.
 */
package com.lanvitor.android.sdk.chat.helper

import android.content.Context

import com.lanvitor.android.sdk.chat.R

import java.util.Locale

import org.threeten.bp.Instant
import org.threeten.bp.LocalDate
import org.threeten.bp.LocalDateTime
import org.threeten.bp.LocalTime
import org.threeten.bp.Period
import org.threeten.bp.ZoneId
import org.threeten.bp.format.DateTimeFormatter
import org.threeten.bp.format.FormatStyle
import org.threeten.bp.format.TextStyle

/**
 * 对时间进行格式化
 */
object DateFormatter {

    /**
     * Computed again on every access, so yesterday and lastWeek also follow the current day rather
     * than a cached one.
     */
    private val today: LocalDate get() = LocalDate.now()
    private val yesterday: LocalDate get() = today.minusDays(1)
    private val lastWeek: LocalDate get() = today.minusWeeks(1)

    /**
     * epoch 对应的 Local 时间
     */
    fun fromEpochMillis(value: Long): LocalDateTime = LocalDateTime.ofInstant(
        /* instant = */ Instant.ofEpochMilli(value),
        /* zone = */ ZoneId.systemDefault())

    /**
     * 对时间进行相对性格式化
     */
    fun formatRelative(value: LocalDateTime, context: Context): String {
        val valueDate = value.toLocalDate()
        return when {
            // Checked first, so a value from today shows as a short time, never as a weekday.
            valueDate == today ->
                formatShortTime(value.toLocalTime())
            valueDate == yesterday ->
                context.getString(R.string.msg_yesterday)
            // Only the days part of the Period is compared. With today the 10th, lastWeek is the
            // 3rd: a value on the 7th gives 4 and shows as a weekday name, while the 3rd gives 0
            // and the 1st gives -2, both shown as a medium date.
            Period.between(lastWeek, valueDate).days <= 0 ->
                formatMediumDate(valueDate)
            else ->
                valueDate.dayOfWeek.getDisplayName(TextStyle.FULL, Locale.getDefault())
        }
    }

    /**
     * 对时间进行日期性格式化
     */
    fun formatDateLabel(value: LocalDateTime, context: Context): String {
        val valueDate = value.toLocalDate()
        return when {
            valueDate == today ->
                context.getString(R.string.msg_today)
            valueDate == yesterday ->
                context.getString(R.string.msg_yesterday)
            else -> formatMediumDate(valueDate)
        }
    }

    /**
     * 格式化时间
     */
    fun formatTime(localDateTime: LocalDateTime): String {
        // Same short localized time as formatShortTime, but taking the date-time directly.
        val timeFormatter = DateTimeFormatter.ofLocalizedTime(FormatStyle.SHORT)
        return localDateTime.toLocalTime().format(timeFormatter).toString()
    }

    fun formatDateTime(localDateTime: LocalDateTime): String {
        return formatShortDateTime(localDateTime)
    }

    private fun formatMediumDate(date: LocalDate): String {
        val dateFormatter = DateTimeFormatter.ofLocalizedDate(FormatStyle.MEDIUM)
        return date.format(dateFormatter).toString()
    }

    private fun formatShortTime(time: LocalTime): String {
        val timeFormatter = DateTimeFormatter.ofLocalizedTime(FormatStyle.SHORT)
        return time.format(timeFormatter).toString()
    }

    private fun formatShortDateTime(dateTime: LocalDateTime): String {
        val formatter = DateTimeFormatter.ofLocalizedDateTime(FormatStyle.SHORT)
        return dateTime.format(formatter).toString()
    }
}
