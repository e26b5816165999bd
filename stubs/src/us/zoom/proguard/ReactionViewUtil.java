/*
 * Stand-in for the meeting host's reaction accessibility helpers (renamed us.zoom.proguard.ReactionViewUtil).
 */
package us.zoom.proguard;

import android.content.Context;
import android.view.View;

import us.zoom.videomeetings.R;

public final class ReactionViewUtil {
    private ReactionViewUtil() {}

    public static boolean isTalkBackEnabled(Context context) { return AccessibilityUtil.isAccessibilityEnabled(context); }

    public static void setClapAccessibility(View clap) {
        clap.setContentDescription(clap.getResources().getString(R.string.zm_accessibility_btn_meeting_reactions_clap_122373));
        AccessibilityUtil.setAccessibilityFocus(clap);
    }
}
