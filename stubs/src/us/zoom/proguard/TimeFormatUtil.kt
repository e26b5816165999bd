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
}
