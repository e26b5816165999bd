/*
 * Stand-in for the meeting host's theme helper (renamed us.zoom.proguard.ThemeUtil): the status bar mode of a screen
 * (1 dark mode, 0 light).
 */
package us.zoom.proguard;

import android.app.Activity;

public final class ThemeUtil {
    private ThemeUtil() {}

    public static int getStatusBarMode(Activity activity) { return DensityUtil.isDarkMode() ? 1 : 0; }
}
