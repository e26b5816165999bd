/*
 * Stand-in for the meeting host's way back to the meeting (renamed us.zoom.proguard.ConfReturnUtils): brings the
 * meeting screen (ConfActivity) to the front.
 */
package us.zoom.proguard;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import com.belrozo.videobox.ConfActivity;

public final class ConfReturnUtils {
    private ConfReturnUtils() {}

    public static void backToConf(Context context) {
        Intent intent = new Intent(context, ConfActivity.class).addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        if (!(context instanceof Activity)) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
