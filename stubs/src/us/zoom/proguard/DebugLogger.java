/*
 * Stand-in for the meeting host's debug log (renamed us.zoom.proguard.DebugLogger): writes to the log.
 */
package us.zoom.proguard;

import android.util.Log;

public final class DebugLogger {
    private DebugLogger() {}

    public static void log(String message) { Log.w("DebugLogger", message); }

    public static void error(String message) { Log.e("DebugLogger", message); }
}
