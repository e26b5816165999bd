/*
 * Stand-in for the meeting host's activity starter (renamed us.zoom.proguard.ZMActivityLauncher).
 */
package us.zoom.proguard;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

public final class ZMActivityLauncher {
    private ZMActivityLauncher() {}

    public static boolean startActivity(Context context, Intent intent) {
        if (!(context instanceof Activity)) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
        return true;
    }
}
