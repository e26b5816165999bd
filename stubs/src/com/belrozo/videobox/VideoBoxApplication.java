/*
 * Stand-in for the meeting host's application (com.belrozo.videobox.VideoBoxApplication): the
 * host's pieces ask it for the running application, which here is the app's own.
 */
package com.belrozo.videobox;

import android.app.Application;
import android.content.Context;

public final class VideoBoxApplication {
    private static Application instance;

    private VideoBoxApplication() {}

    /** The running application: the one set, else the one Android reports as current. */
    public static Context getInstance() {
        if (instance == null) {
            try {
                instance = (Application) Class.forName("android.app.ActivityThread")
                        .getMethod("currentApplication").invoke(null);
            } catch (Exception ignored) {
            }
        }
        return instance;
    }

    public static Context getNonNullInstance() {
        Context context = getInstance();
        if (context == null) throw new IllegalStateException("no application");
        return context;
    }

    public static void setInstance(Application application) { instance = application; }
}
