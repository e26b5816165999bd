/*
 * Stand-in for the meeting host's base screen (us.zoom.uicommon.activity.ZMActivity): an
 * AppCompat activity that knows whether it is in front, and which one is.
 */
package us.zoom.uicommon.activity;

import androidx.appcompat.app.AppCompatActivity;
import java.lang.ref.WeakReference;

public class ZMActivity extends AppCompatActivity {
    private static WeakReference<ZMActivity> front = new WeakReference<>(null);
    private boolean active;

    /** The host screen last resumed and not yet paused, or null. */
    public static ZMActivity getFrontActivity() { return front.get(); }

    public boolean isActive() { return active; }

    @Override
    protected void onResume() {
        super.onResume();
        active = true;
        front = new WeakReference<>(this);
    }

    @Override
    protected void onPause() {
        active = false;
        if (front.get() == this) front = new WeakReference<>(null);
        super.onPause();
    }
}
