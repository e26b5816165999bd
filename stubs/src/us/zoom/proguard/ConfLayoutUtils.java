/*
 * Stand-in for the meeting host's layout settings (renamed us.zoom.proguard.ConfLayoutUtils): whether the meeting
 * screen uses the new (recycling) toolbar, kept in the host's preferences.
 */
package us.zoom.proguard;

import android.content.Context;

public final class ConfLayoutUtils {
    private static final String KEY = "conf_new_toolbar";

    private ConfLayoutUtils() {}

    public static boolean isNewToolbarEnabled(Context context) {
        return context.getSharedPreferences("zm_prefs", Context.MODE_PRIVATE).getBoolean(KEY, false);
    }

    public static void setNewToolbarEnabled(Context context, boolean enabled) {
        context.getSharedPreferences("zm_prefs", Context.MODE_PRIVATE).edit().putBoolean(KEY, enabled).apply();
    }
}
