/*
 * Stand-in for the meeting host's time formats (renamed us.zoom.proguard.TimeUtil): times in milliseconds.
 */
package us.zoom.proguard

import android.content.Context
import android.text.format.DateFormat

object TimeUtil {
    @JvmStatic fun formatDate(context: Context, time: Long): String = DateFormat.getMediumDateFormat(context).format(time)
    @JvmStatic fun formatTime(context: Context, time: Long): String = DateFormat.getTimeFormat(context).format(time)
    @JvmStatic fun formatDuration(context: Context, start: Double, end: Double): String {
        val minutes = ((end - start) / 60000).toLong()
        return if (minutes >= 60) "${minutes / 60} h ${minutes % 60} min" else "$minutes min"
    }
}
