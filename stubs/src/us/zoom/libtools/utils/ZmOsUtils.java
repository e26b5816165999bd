/*
 * Stand-in for the meeting host's OS version checks (us.zoom.libtools.utils.ZmOsUtils).
 */
package us.zoom.libtools.utils;

import android.os.Build;

public final class ZmOsUtils {
    private ZmOsUtils() {}

    public static boolean isAtLeastN() { return Build.VERSION.SDK_INT >= Build.VERSION_CODES.N; }
}
