/*
 * Stand-in for the meeting host's follow list (com.belrozo.annotate.follow.FollowAllUserListFragment): the board's
 * share helper closes it with the other share dialogs.
 */
package com.belrozo.annotate.follow;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import us.zoom.proguard.FragmentShowUtil;

public class FollowAllUserListFragment extends FragmentShowUtil {
    public static final String TAG_NAME = FollowAllUserListFragment.class.getName();

    public static void dismissDialog(FragmentActivity activity) {
        Fragment fragment = activity.getSupportFragmentManager().findFragmentByTag(TAG_NAME);
        if (fragment instanceof FollowAllUserListFragment) ((FollowAllUserListFragment) fragment).dismiss();
    }
}
