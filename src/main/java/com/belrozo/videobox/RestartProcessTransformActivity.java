/*
 * A full-screen, portrait screen that shows one layout and closes itself after ten seconds. launch
 * starts it with an enlarge animation. onCreate finishes immediately if the Mainboard is missing
 * or not initialized, and back presses are ignored. finish and onDestroy both clear the handler,
 * so the timed close cannot fire after the screen has already closed.
 */
package com.belrozo.videobox;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Handler;
import android.view.Window;
import android.view.WindowManager;

import com.belrozo.videobox.mainboard.Mainboard;

import us.zoom.proguard.ZMActivityLauncher;
import us.zoom.uicommon.activity.ZMActivity;
import us.zoom.videomeetings.R;

public class RestartProcessTransformActivity extends ZMActivity {

    private static final String TAG = "ConfConnectingActivity";

    /**
     * The no-argument Handler binds to the looper of the thread that builds the activity, the main
     * thread, so the delayed finish runs on the UI thread.
     */
    private final Handler handler = new Handler();

    public static void launch(Activity activity) {
        Intent intent = new Intent(activity, RestartProcessTransformActivity.class);
        ZMActivityLauncher.startActivity(activity, intent);
        activity.overridePendingTransition(R.anim.zm_enlarge_in, R.anim.zm_enlarge_out);
    }

    @Override
    public void finish() {
        // Passing null removes every pending callback, which stops the ten-second runnable from
        // calling finish a second time after an earlier close.
        handler.removeCallbacksAndMessages(null);
        super.finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Mainboard mainboard = Mainboard.getMainboard();
        if (mainboard == null || !mainboard.isInitialized()) {
            finish();
            return;
        }
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        Window window = getWindow();
        window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.zm_restart_process_transfrom);
        // Closes the screen after 10000 ms, that is 10 seconds, if nothing has closed it sooner.
        handler.postDelayed(finishRunnable, 10000);
    }

    @Override
    public void onDestroy() {
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    /**
     * The empty body swallows back presses, so only the timeout or an outside finish call closes
     * this screen.
     */
    @Override public void onBackPressed() {}

    /**
     * Field initializers run at construction, so this runnable already exists when onCreate posts
     * it, even though it is declared later in the file.
     */
    private final Runnable finishRunnable = new Runnable() {
        @Override
        public void run() {
            finish();
        }
    };
}
