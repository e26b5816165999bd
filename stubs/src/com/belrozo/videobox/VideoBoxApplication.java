/*
 * Stand-in for the meeting host's application (com.belrozo.videobox.VideoBoxApplication): the host's pieces ask it
 * for the running application, which here is the app's own (getInstance wraps it). The meeting runs embedded in the
 * app through the meeting SDK, so it is in SDK mode.
 */
package com.belrozo.videobox;

import android.app.Application;
import android.content.Context;
import android.content.ContextWrapper;

public final class VideoBoxApplication extends ContextWrapper {
    private VideoBoxApplication(Context base) { super(base); }

    private static Context application() {
        try {
            return (Application) Class.forName("android.app.ActivityThread")
                    .getMethod("currentApplication").invoke(null);
        } catch (Exception e) {
            return null;
        }
    }

    /** The running application, or null before it starts. */
    public static VideoBoxApplication getInstance() {
        Context context = application();
        return context == null ? null : new VideoBoxApplication(context);
    }

    public static Context getNonNullInstance() {
        Context context = application();
        if (context == null) throw new IllegalStateException("no application");
        return context;
    }

    /** The meeting runs inside another app through the SDK (no sign-in of its own). */
    public boolean isSDKMode() { return true; }
}
