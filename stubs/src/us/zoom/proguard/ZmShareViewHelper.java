/*
 * Stand-in for the meeting host's share view lookup (renamed us.zoom.proguard.ZmShareViewHelper): the screen part
 * that shows the share (its "performance view"), here the meeting screen's own lifecycle; null without a screen.
 */
package us.zoom.proguard;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.LifecycleOwner;

public final class ZmShareViewHelper {
    private static final ZmShareViewHelper INSTANCE = new ZmShareViewHelper();

    public static ZmShareViewHelper getInstance() { return INSTANCE; }

    public LifecycleOwner getPerformanceView(FragmentActivity activity) {
        return activity == null ? null : activity::getLifecycle;
    }
}
