/*
 * Stand-in for the meeting host's service starter (renamed us.zoom.proguard.ServiceActionUtils): starts a service of the
 * app with its argument string (extra "args") and extras; no context means the application's.
 */
package us.zoom.proguard;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import com.belrozo.videobox.VideoBoxApplication;

public final class ServiceActionUtils {
    private ServiceActionUtils() {}

    public static void startService(Context context, String args, Bundle extras, Class<?> service) {
        Context ctx = context != null ? context : VideoBoxApplication.getNonNullInstance();
        Intent intent = new Intent(ctx, service).putExtra("args", args);
        if (extras != null) intent.putExtras(extras);
        ctx.startService(intent);
    }
}
