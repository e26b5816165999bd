/*
 * Stand-in for the meeting host's tip display (renamed us.zoom.proguard.TipDisplayHelper): shows a tip under its tag
 * unless one with that tag is showing (the waiting room's more tip is the only kind the pieces show).
 */
package us.zoom.proguard;

import androidx.fragment.app.FragmentManager;

public final class TipDisplayHelper {
    private TipDisplayHelper() {}

    public static boolean showTip(FragmentManager fm, String tag, TipOptions options, int requestCode) {
        if (fm == null || fm.isStateSaved() || fm.findFragmentByTag(tag) != null) return false;
        WaitingMoreTip.newInstance(options).showNow(fm, tag);
        return true;
    }
}
