/*
 * Stand-in for the meeting host's whiteboard navigation (renamed us.zoom.proguard.WhiteboardNavigator): tells
 * the user the whiteboard can't be opened now.
 */
package us.zoom.proguard;

import androidx.appcompat.app.AlertDialog;
import us.zoom.uicommon.activity.ZMActivity;
import us.zoom.videomeetings.R;

public final class WhiteboardNavigator {
    private WhiteboardNavigator() {}

    public static void showUnavailableDialog(ZMActivity activity) {
        new AlertDialog.Builder(activity).setMessage(R.string.zm_whiteboard_unavailable)
                .setPositiveButton(R.string.zm_btn_ok, null).show();
    }
}
