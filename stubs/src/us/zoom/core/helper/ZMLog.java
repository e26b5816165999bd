/*
 * Stand-in for the meeting host's logger (us.zoom.core.helper.ZMLog): each level writes to
 * android.util.Log, formatting the message with its arguments.
 */
package us.zoom.core.helper;

import android.util.Log;

public final class ZMLog {
    private ZMLog() {}

    private static String fmt(String msg, Object... args) {
        if (msg == null) return "";
        if (args == null || args.length == 0) return msg;
        try { return String.format(msg, args); } catch (Exception e) { return msg; }
    }

    public static void v(String tag, String msg, Object... args) { Log.v(tag, fmt(msg, args)); }
    public static void d(String tag, String msg, Object... args) { Log.d(tag, fmt(msg, args)); }
    public static void i(String tag, String msg, Object... args) { Log.i(tag, fmt(msg, args)); }
    public static void w(String tag, String msg, Object... args) { Log.w(tag, fmt(msg, args)); }
    public static void e(String tag, String msg, Object... args) { Log.e(tag, fmt(msg, args)); }
    public static void d(String tag, Throwable t, String msg, Object... args) { Log.d(tag, fmt(msg, args), t); }
    public static void i(String tag, Throwable t, String msg, Object... args) { Log.i(tag, fmt(msg, args), t); }
    public static void w(String tag, Throwable t, String msg, Object... args) { Log.w(tag, fmt(msg, args), t); }
    public static void e(String tag, Throwable t, String msg, Object... args) { Log.e(tag, fmt(msg, args), t); }
}
