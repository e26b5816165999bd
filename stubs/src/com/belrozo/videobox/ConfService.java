/*
 * Stand-in for the meeting host's meeting process service (com.belrozo.videobox.ConfService): keeps the meeting going
 * while its screen is away; here it keeps the argument string it was last started with.
 */
package com.belrozo.videobox;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class ConfService extends Service {
    private static String lastArgs;

    public static String getLastArgs() { return lastArgs; }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        lastArgs = intent == null ? null : intent.getStringExtra("args");
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) { return null; }
}
