/*
 * Stand-in for the meeting host's error logger (renamed us.zoom.proguard.AnnoLogUtil).
 */
package us.zoom.proguard

import android.util.Log

object AnnoLogUtil {
    @JvmStatic fun log(t: Throwable) { Log.w("AnnoLogUtil", t) }
    @JvmStatic fun logException(t: Throwable) = log(t)
    @JvmStatic fun log(message: String) { Log.w("AnnoLogUtil", message) }
}
