/*
 * Stand-in for the meeting host's whiteboard permission refresh (renamed us.zoom.proguard.WhiteboardPermissionHelper):
 * after the user's role on the shared board changed, the board's tool rail is shown only to a user who may change
 * the content (owner, co-owner, editor).
 */
package us.zoom.proguard;

import android.app.Activity;
import android.view.View;
import com.belrozo.annotate.AnnoUtil;
import us.zoom.videomeetings.R;

public final class WhiteboardPermissionHelper {
    private WhiteboardPermissionHelper() {}

    public static void updatePermission(Activity activity, boolean force) {
        View toolbar = activity.findViewById(R.id.zm_whiteboard_toolbar);
        if (toolbar != null) toolbar.setVisibility(AnnoUtil.canModifyContent() ? View.VISIBLE : View.GONE);
    }
}
