/*
 * Stand-in for the meeting host's thread check (renamed us.zoom.proguard.ThreadUtils): a is called where a call
 * must run on the main thread; it logs the caller's name when it does not.
 */
package us.zoom.proguard;

import android.os.Looper;
import android.util.Log;

public final class ThreadUtils {
    private ThreadUtils() {}

    public static void a(String caller) {
        if (Looper.myLooper() != Looper.getMainLooper()) Log.w("ThreadUtils", caller + " is not called on the main thread");
    }

    /** True on the main thread. */
    public static boolean isMainThread() {
        return Looper.myLooper() == Looper.getMainLooper();
    }
}
