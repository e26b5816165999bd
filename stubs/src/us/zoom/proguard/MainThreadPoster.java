/*
 * Stand-in for the meeting host's main-thread poster (renamed us.zoom.proguard.MainThreadPoster).
 */
package us.zoom.proguard;

import android.os.Handler;
import android.os.Looper;

public final class MainThreadPoster {
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private MainThreadPoster() {}

    public static void post(Runnable runnable) {
        MAIN.post(runnable);
    }
}
