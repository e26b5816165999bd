/*
 * Stand-in for the meeting host's application (com.belrozo.videobox.VideoBoxApplication): the
 * host's pieces ask it for the running application, which here is the app's own.
 */
package com.belrozo.videobox;

import android.app.Application;
import android.content.Context;

public final class VideoBoxApplication {
    private VideoBoxApplication() {}

    /** The running application, as Android reports it. */
    public static Context getInstance() {
        try {
            return (Application) Class.forName("android.app.ActivityThread")
                    .getMethod("currentApplication").invoke(null);
        } catch (Exception e) {
            return null;
        }
    }

    public static Context getNonNullInstance() {
        Context context = getInstance();
        if (context == null) throw new IllegalStateException("no application");
        return context;
    }
}
