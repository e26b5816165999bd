/*
 * Stand-in for the meeting host's remote-control helpers (renamed us.zoom.proguard.RemoteControlUtils): the toolbar
 * buttons bound to remote control (kept, so a remote-control session can reach them), and whether the screen's
 * current scene is a share under remote control.
 */
package us.zoom.proguard;

import android.view.View;
import com.belrozo.videobox.ConfActivity;
import java.util.ArrayList;
import java.util.List;

public final class RemoteControlUtils {
    private static final List<View> boundButtons = new ArrayList<>();

    private RemoteControlUtils() {}

    public static void bindToolbarBtn(ConfActivity activity, View button) {
        if (button != null && !boundButtons.contains(button)) boundButtons.add(button);
    }

    public static List<View> getBoundButtons() { return boundButtons; }

    public static boolean isInRemoteControl(SingleLiveEvent sceneMgr) {
        VideoScene scene = sceneMgr == null ? null : sceneMgr.getCurrentScene();
        return scene instanceof ShareVideoScene && ((ShareVideoScene) scene).isRemoteControlEnabled();
    }
}
