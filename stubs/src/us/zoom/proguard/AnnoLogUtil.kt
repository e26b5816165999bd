/*
 * Stand-in for the meeting host's error logger (renamed us.zoom.proguard.AnnoLogUtil).
 */
package us.zoom.proguard

import android.util.Log

object AnnoLogUtil {
    @JvmStatic fun log(t: Throwable) { Log.w("AnnoLogUtil", t) }
    // A message, an error message.
    @JvmStatic fun log(message: String) { Log.i("AnnoLogUtil", message) }
    @JvmStatic fun logError(message: String) { Log.e("AnnoLogUtil", message) }
    @JvmStatic fun logException(t: Throwable) = log(t)
    // A value that came null where one was expected.
    @JvmStatic fun logNullValue(name: String) { Log.w("AnnoLogUtil", "null value: " + name) }
    // Share dialog: a warning.
    @JvmStatic fun warn(message: String) { Log.w("AnnoLogUtil", message) }
}
