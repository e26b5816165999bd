/*
 * Stand-in for the meeting host's "More" action sheet (com.belrozo.videobox.confapp.meeting.actionsheet.MoreActionSheet):
 * shown under its class name; dismiss closes it when it shows.
 */
package com.belrozo.videobox.confapp.meeting.actionsheet;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

public class MoreActionSheet extends DialogFragment {
    private static final String TAG_NAME = MoreActionSheet.class.getName();

    public static void show(FragmentManager fm) {
        if (fm.findFragmentByTag(TAG_NAME) == null) new MoreActionSheet().showNow(fm, TAG_NAME);
    }

    public static boolean dismiss(FragmentManager fm) {
        Fragment f = fm == null ? null : fm.findFragmentByTag(TAG_NAME);
        if (f instanceof DialogFragment) {
            ((DialogFragment) f).dismissAllowingStateLoss();
            return true;
        }
        return false;
    }
}
