/*
 * Stand-in for the meeting host's error log (renamed us.zoom.proguard.LogUtils).
 */
package us.zoom.proguard;

import us.zoom.core.helper.ZMLog;

public final class LogUtils {
    private LogUtils() {}

    public static void logError(String message) { ZMLog.e("LogUtils", message); }
}
