/*
 * Stand-in for the meeting host's date-time text (renamed us.zoom.proguard.TimeFormatUtil).
 */
package us.zoom.proguard

import android.content.Context
import java.text.DateFormat
import java.util.Date

object TimeFormatUtil {
    @JvmStatic fun formatDateTime(context: Context?, time: Long): String =
        DateFormat.getDateTimeInstance(DateFormat.MEDIUM, DateFormat.SHORT).format(Date(time))
    // Waiting room: the date, and the time of day (seconds when asked).
    @JvmStatic fun formatDate(context: Context?, time: Long): String = DateFormat.getDateInstance(DateFormat.MEDIUM).format(Date(time))
    @JvmStatic fun formatTime(context: Context?, time: Long, withSeconds: Boolean): String =
        DateFormat.getTimeInstance(if (withSeconds) DateFormat.MEDIUM else DateFormat.SHORT).format(Date(time))
}
