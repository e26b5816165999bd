/*
 * Stand-in for the meeting host's board rename dialog (com.belrozo.annotate.whiteboard.ZmWhiteBoardRenameDialog):
 * the tool rail closes it with the board's other menus.
 */
package com.belrozo.annotate.whiteboard;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import us.zoom.proguard.FragmentShowUtil;

public class ZmWhiteBoardRenameDialog extends FragmentShowUtil {
    public static final String TAG_NAME = ZmWhiteBoardRenameDialog.class.getName();

    public static void dismissDialog(FragmentActivity activity) {
        Fragment fragment = activity.getSupportFragmentManager().findFragmentByTag(TAG_NAME);
        if (fragment instanceof ZmWhiteBoardRenameDialog) ((ZmWhiteBoardRenameDialog) fragment).dismiss();
    }
}
