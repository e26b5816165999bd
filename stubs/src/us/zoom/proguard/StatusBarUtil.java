/*
 * Stand-in for the meeting host's status bar helper (renamed us.zoom.proguard.StatusBarUtil): the bar's colour, and
 * dark icons on a light bar.
 */
package us.zoom.proguard;

import android.app.Activity;
import android.view.View;

public final class StatusBarUtil {
    private StatusBarUtil() {}

    public static void setStatusBar(Activity activity, boolean lightBar, int colorRes, int mode) {
        activity.getWindow().setStatusBarColor(activity.getResources().getColor(colorRes, activity.getTheme()));
        View decor = activity.getWindow().getDecorView();
        int flags = decor.getSystemUiVisibility();
        decor.setSystemUiVisibility(lightBar ? flags | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR : flags & ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
    }
}
