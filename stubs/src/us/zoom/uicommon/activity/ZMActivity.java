/*
 * Stand-in for the meeting host's base screen (us.zoom.uicommon.activity.ZMActivity): an
 * AppCompat activity that knows whether it is in front, and which one is.
 */
package us.zoom.uicommon.activity;

import androidx.appcompat.app.AppCompatActivity;
import java.lang.ref.WeakReference;

public class ZMActivity extends AppCompatActivity implements us.zoom.core.event.IUIElement {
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

    // The screen's queue of event actions, run on this screen.
    private us.zoom.core.event.EventTaskManager eventTaskManager;

    public us.zoom.core.event.EventTaskManager getNonNullEventTaskManagerOrThrowException() {
        if (eventTaskManager == null) eventTaskManager = new us.zoom.core.event.EventTaskManager(this);
        return eventTaskManager;
    }
}
