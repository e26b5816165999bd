/*
 * Stand-in for the meeting host's action sheet show / dismiss checks (renamed us.zoom.proguard.ActionSheetHelper).
 */
package us.zoom.proguard;

import android.os.Bundle;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

public final class ActionSheetHelper {
    private ActionSheetHelper() {}

    public static boolean shouldShow(FragmentManager fm, String tag, Bundle args) {
        return FragmentShowUtil.shouldShow(fm, tag, args);
    }

    public static boolean dismiss(FragmentManager fm, String tag) {
        Fragment f = fm == null ? null : fm.findFragmentByTag(tag);
        if (!(f instanceof DialogFragment)) return false;
        ((DialogFragment) f).dismissAllowingStateLoss();
        return true;
    }
}
