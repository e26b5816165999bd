/*
 * Stand-in for the meeting host's time-of-day text (renamed us.zoom.proguard.TimeFormatUtils).
 */
package us.zoom.proguard

import android.content.Context
import java.text.DateFormat
import java.util.Date

object TimeFormatUtils {
    @JvmStatic fun formatTime(context: Context?, time: Long): String = DateFormat.getTimeInstance(DateFormat.SHORT).format(Date(time))
}
