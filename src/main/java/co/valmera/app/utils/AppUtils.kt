package co.valmera.app.utils

import android.content.Context
import android.text.format.DateFormat
import android.util.Base64
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale
import java.util.TimeZone

/**
 * Text, time and money helpers used by lists and presenters.
 *
 * Times of day and durations travel as "HH:mm:ss" strings; fee amounts as Double with a tax type
 * (1 = tax exclusive: the tax percentage is added on top; any other type: the amount already
 * holds the tax).
 */
object AppUtils {

    private const val TAX_TYPE_EXCLUSIVE = 1

    // ---- text ----

    @JvmStatic
    fun isNotEmpty(text: CharSequence?): Boolean = !text.isNullOrEmpty()

    @JvmStatic
    fun isTextNotEmpty(text: CharSequence?): Boolean = !text.isNullOrBlank()

    /** Search rule of the lists: [text] contains [query], case ignored; a blank query matches all. */
    @JvmStatic
    fun matchesQuery(text: String?, query: String?): Boolean {
        if (query.isNullOrBlank()) return true
        return text?.contains(query.trim(), ignoreCase = true) ?: false
    }

    @JvmStatic
    fun isMatch(text: String?, query: String?): Boolean = matchesQuery(text, query)

    @JvmStatic
    fun matchesSearch(text: String?, query: String?): Boolean = matchesQuery(text, query)

    /** One digit gets a leading zero: "5" gives "05", "12" stays "12". */
    @JvmStatic
    fun padZero(value: String): String = if (value.length < 2) "0$value" else value

    /** "1 Batch", "3 Batches" (0 gives "0 Batches"). */
    @JvmStatic
    fun getBatchCountText(context: Context, count: Int): String =
        if (count == 1) "1 Batch" else "$count Batches"

    /** "1 Course", "3 Courses" (0 gives "0 Courses"). */
    @JvmStatic
    fun getCourseCountText(context: Context, count: Int): String =
        if (count == 1) "1 Course" else "$count Courses"

    /** A key for [value] that is safe in JSON and URLs: its UTF-8 bytes in URL-safe Base64. */
    @JvmStatic
    fun encode(value: String): String =
        Base64.encodeToString(value.toByteArray(Charsets.UTF_8), Base64.URL_SAFE or Base64.NO_WRAP or Base64.NO_PADDING)

    /**
     * The YouTube video id in [url] (watch?v=, youtu.be/, embed/, shorts/, live/ links); null
     * when there is none.
     */
    @JvmStatic
    fun extractVideoId(url: String?): String? {
        if (url.isNullOrBlank()) return null
        val match = Regex("(?:v=|/youtu\\.be/|/embed/|/shorts/|/live/|/v/)([A-Za-z0-9_-]{11})").find(url)
        return match?.groupValues?.get(1)
    }

    /**
     * Inserts [transformation] into [url] at [index] (an image-CDN transformation after the
     * "upload/" segment); an index outside the url leaves it unchanged.
     */
    @JvmStatic
    fun addTransformation(url: String, transformation: String, index: Int): String =
        if (index in 0..url.length) url.substring(0, index) + transformation + url.substring(index) else url

    // ---- dates and times ----

    /** [value] parsed with [pattern] in the device time zone; throws ParseException on bad input. */
    @JvmStatic
    @Throws(ParseException::class)
    fun parseDate(value: String?, pattern: String): Date {
        if (value == null) throw ParseException("null date", 0)
        return SimpleDateFormat(pattern, Locale.US).parse(value)
            ?: throw ParseException("Unparseable date: $value", 0)
    }

    /**
     * [value] parsed with [pattern]; a pattern ending in 'Z' (quoted) is read as UTC. A missing or
     * unparseable value gives the current time.
     */
    @JvmStatic
    fun stringToDate(value: String?, pattern: String): Date {
        val format = SimpleDateFormat(pattern, Locale.US)
        if (pattern.endsWith("'Z'")) format.timeZone = TimeZone.getTimeZone("UTC")
        return try {
            value?.let { format.parse(it) } ?: Date()
        } catch (e: ParseException) {
            Date()
        }
    }

    private fun timeFormatOf(time: String): String = if (time.count { it == ':' } >= 2) "HH:mm:ss" else "HH:mm"

    /** A time of day "HH:mm[:ss]" as "hh:mm AM/PM", e.g. "14:05:00" gives "02:05 PM"; bad input is returned as it came. */
    @JvmStatic
    fun formatTime(time: String?): String {
        if (time.isNullOrBlank()) return ""
        return try {
            SimpleDateFormat("hh:mm a", Locale.US).format(parseDate(time.trim(), timeFormatOf(time.trim())))
        } catch (e: ParseException) {
            time
        }
    }

    /**
     * [time] read with [pattern] and shown in the device's clock style ("14:05" with a 24-hour
     * clock, "02:05 PM" otherwise); bad input is returned as it came.
     */
    @JvmStatic
    fun formatTime(context: Context, time: String?, pattern: String): String {
        if (time.isNullOrBlank()) return ""
        val out = if (DateFormat.is24HourFormat(context)) "HH:mm" else "hh:mm a"
        return try {
            SimpleDateFormat(out, Locale.US).format(parseDate(time, pattern))
        } catch (e: ParseException) {
            time
        }
    }

    /** [time] ("HH:mm[:ss]") moved on by [hours], in the same format; wraps past midnight. Null or bad input gives it back unchanged. */
    @JvmStatic
    fun addToTime(time: String?, hours: Int): String? {
        if (time.isNullOrBlank()) return time
        val pattern = timeFormatOf(time.trim())
        return try {
            val calendar = Calendar.getInstance()
            calendar.time = parseDate(time.trim(), pattern)
            calendar.add(Calendar.HOUR_OF_DAY, hours)
            SimpleDateFormat(pattern, Locale.US).format(calendar.time)
        } catch (e: ParseException) {
            time
        }
    }

    /** A duration "HH:mm:ss" as "1h 5m 3s"; zero parts are left out ("00:05:00" gives "5m"). Bad input is returned as it came. */
    @JvmStatic
    fun formatDuration(duration: String?): String {
        if (duration.isNullOrBlank()) return ""
        val parts = duration.trim().split(":").map { it.toIntOrNull() ?: return duration }
        val (h, m, s) = when (parts.size) {
            3 -> Triple(parts[0], parts[1], parts[2])
            2 -> Triple(0, parts[0], parts[1])
            1 -> Triple(0, 0, parts[0])
            else -> return duration
        }
        val text = buildList {
            if (h > 0) add("${h}h")
            if (m > 0) add("${m}m")
            if (s > 0) add("${s}s")
        }.joinToString(" ")
        return text.ifEmpty { "0s" }
    }

    // ---- money ----

    /** [amount] with the tax applied: [taxType] 1 adds [taxValue] percent; other types keep it as it is. Null amount gives 0. */
    @JvmStatic
    fun calculateAmountWithTax(amount: Double?, taxType: Int?, taxValue: Double?): Double {
        val base = amount ?: 0.0
        if (taxType != TAX_TYPE_EXCLUSIVE || taxValue == null) return base
        return base + base * taxValue / 100.0
    }

    @JvmStatic
    fun calculateTotal(amount: Double?, taxType: Int?, taxValue: Double?): Double =
        calculateAmountWithTax(amount, taxType, taxValue)

}
