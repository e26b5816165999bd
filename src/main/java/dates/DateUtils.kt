package dates

import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

/** Date and time helpers of the class screens: formats, the weekday of a date, minutes of a time. */
object DateUtils {

    /** The format class dates are shown and picked in. */
    const val DefaultDateFormat = "dd MMM yyyy"

    /** The date in another format; a date that does not parse gives null. */
    fun convertDateFormat(date: String?, from: String, to: String): String? =
        parse(date, from)?.let { SimpleDateFormat(to, Locale.US).format(it) }

    /** The weekday (Calendar.SUNDAY 1 to SATURDAY 7) of the date; null when it does not parse. */
    fun getDayOfWeek(date: String?, format: String): Int? =
        parse(date, format)?.let { Calendar.getInstance().apply { time = it }.get(Calendar.DAY_OF_WEEK) }

    /** Minutes after midnight of a time written "HH:mm" or "hh:mm a"; null when it does not parse. */
    fun timeToMinutes(time: String?): Int? {
        val value = time?.trim() ?: return null
        val date = parse(value, if (value.endsWith("M", true)) "hh:mm a" else "HH:mm") ?: return null
        val cal = Calendar.getInstance().apply { this.time = date }
        return cal.get(Calendar.HOUR_OF_DAY) * 60 + cal.get(Calendar.MINUTE)
    }

    private fun parse(value: String?, format: String) = try {
        if (value.isNullOrBlank()) null
        else SimpleDateFormat(format, Locale.US).apply { isLenient = false }.parse(value)
    } catch (e: ParseException) {
        null
    }
}
