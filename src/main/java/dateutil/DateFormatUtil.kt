package dateutil

import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Locale
import java.util.TimeZone

/** Reformats date-time strings for display. */
object DateFormatUtil {

    /** How dates are shown: "14 Dec 2026, 10:30 AM". */
    const val OUTPUT_FORMAT = "dd MMM yyyy, hh:mm a"

    /**
     * Parses [time] with [inputFormat] (a trailing 'Z' in the pattern means UTC) and formats it
     * with [outputFormat] in this device's time zone; a missing or unreadable time gives "".
     */
    @JvmStatic
    fun formatTime(time: String?, inputFormat: String, outputFormat: String): String {
        if (time.isNullOrEmpty()) return ""
        val input = SimpleDateFormat(inputFormat, Locale.ENGLISH)
        if (inputFormat.endsWith("'Z'")) input.timeZone = TimeZone.getTimeZone("UTC")
        return try {
            SimpleDateFormat(outputFormat, Locale.ENGLISH).format(input.parse(time)!!)
        } catch (e: ParseException) {
            ""
        }
    }
}
