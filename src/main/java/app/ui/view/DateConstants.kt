package app.ui.view

import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone

/**
 * The date patterns the screens share and the conversions between them.
 *
 * Rules: the server's ISO stamps ("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", any source pattern ending in
 * a quoted 'Z') are read as UTC; everything is printed in the device's time zone. An input that is
 * missing or does not parse gives "" from the convert* functions and null from formatDate and
 * formatter.convertDate. Epoch values are
 * taken as seconds when below 10^12, as milliseconds otherwise.
 */
object DateConstants {

    /** Dates sent to the server and kept in filters, e.g. "2026-03-14". */
    const val DATE_FORMAT = "yyyy-MM-dd"

    /** A time of day as the practice-test photo names show it. */
    const val TIME_FORMAT = "hh:mm a"

    /** The server's ISO stamp, read as UTC. */
    const val ISO_FORMAT = "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'"

    /** Display date of content and topics, e.g. "14 Mar 2026". */
    const val TARGET_FORMAT = "dd MMM yyyy"

    /** Display date of instalments and course updates, e.g. "14 Mar 2026". */
    const val OUTPUT_FORMAT = "dd MMM yyyy"

    /** Date heading of the announcement history, e.g. "14 Mar 2026". */
    const val OUTPUT_DATE_FORMAT = "dd MMM yyyy"

    /** Fee due and receipt dates, printed in the device's zone, e.g. "14 Mar 2026". */
    const val DEFAULT_ZONE = "dd MMM yyyy"

    /** The date after the weekday in the class timing heading, e.g. "Mar 14 2026". */
    const val DATE_FORMAT_MM_SP_dd_SP_yyyy = "MMM dd yyyy"

    /** Time of a pinned chat message (an epoch stamp), e.g. "02:05 PM". */
    const val DATE_FORMAT_UTC_CHAT_PINNED_MESSAGE = "hh:mm a"

    /** Display date, e.g. "14 Mar 2026". */
    @JvmField
    val dateFormat = "dd MMM yyyy"

    /** Display time, e.g. "02:05 PM". */
    @JvmField
    val timeFormat = "hh:mm a"

    /** The pattern the server's stamps come in. */
    val sourceFormat: String = ISO_FORMAT

    /** The locale the patterns are printed in. */
    @JvmField
    val locale: Locale = Locale.US

    /** The conversions that give null, not "", for a value that does not parse. */
    @JvmStatic
    val formatter: Formatter = Formatter

    object Formatter {
        /** [value] read with [sourcePattern] and printed with [targetPattern]; null when it does not parse. */
        @JvmStatic
        fun convertDate(value: String?, sourcePattern: String, targetPattern: String): String? =
            DateConstants.parse(value, sourcePattern)?.let { SimpleDateFormat(targetPattern, DateConstants.locale).format(it) }
    }

    private fun reader(pattern: String, utc: Boolean = pattern.endsWith("'Z'")): SimpleDateFormat =
        SimpleDateFormat(pattern, locale).apply {
            isLenient = false
            if (utc) timeZone = TimeZone.getTimeZone("UTC")
        }

    private fun parse(value: String?, pattern: String, utc: Boolean = pattern.endsWith("'Z'")): Date? {
        if (value.isNullOrBlank()) return null
        return try {
            reader(pattern, utc).parse(value.trim())
        } catch (e: ParseException) {
            null
        }
    }

    private fun millisOf(epoch: Long): Long = if (epoch in 1 until 1_000_000_000_000L) epoch * 1000 else epoch

    // ---- conversions ----

    /** [value] read with [sourcePattern] and printed with [targetPattern]; "" when it does not parse. */
    @JvmStatic
    fun convertDate(value: String?, sourcePattern: String, targetPattern: String): String =
        Formatter.convertDate(value, sourcePattern, targetPattern).orEmpty()

    @JvmStatic
    fun convertDateFormat(value: String?, sourcePattern: String, targetPattern: String): String =
        convertDate(value, sourcePattern, targetPattern)

    @JvmStatic
    fun convertFormat(value: String?, sourcePattern: String, targetPattern: String): String =
        convertDate(value, sourcePattern, targetPattern)

    /** Like [convertDate], but null when [value] does not parse. */
    @JvmStatic
    fun formatDate(value: String?, sourcePattern: String, targetPattern: String): String? =
        Formatter.convertDate(value, sourcePattern, targetPattern)

    /** [date] printed with [pattern] in the device's zone. */
    @JvmStatic
    fun formatDate(date: Date, pattern: String): String = SimpleDateFormat(pattern, locale).format(date)

    /** An epoch stamp as date and time, e.g. "14 Mar 2026, 02:05 PM". */
    @JvmStatic
    fun format(epoch: Long): String = formatDate(Date(millisOf(epoch)), "$dateFormat, $timeFormat")

    /** An epoch stamp as a date, e.g. "14 Mar 2026". */
    @JvmStatic
    fun formatTimestamp(epoch: Long): String = formatDate(Date(millisOf(epoch)), dateFormat)

    /** An epoch stamp printed with [pattern]. */
    @JvmStatic
    fun getDateFromLong(epoch: Long, pattern: String): String = formatDate(Date(millisOf(epoch)), pattern)

    /** A UTC date-time read with [sourcePattern], as the device's local time ("02:05 PM"); "" when it does not parse. */
    @JvmStatic
    fun toZonedFormat(value: String?, sourcePattern: String, locale: Locale): String =
        parse(value, sourcePattern, utc = true)?.let { SimpleDateFormat(timeFormat, locale).format(it) } ?: ""

    /** A local date-time read with [sourcePattern], as its time ("02:05 PM"); "" when it does not parse. */
    @JvmStatic
    fun toPlainFormat(value: String?, sourcePattern: String, locale: Locale): String =
        parse(value, sourcePattern, utc = false)?.let { SimpleDateFormat(timeFormat, locale).format(it) } ?: ""
}
