/*
 * Static helpers for the whiteboard sharing UI. Two of them map numeric link levels and user roles
 * to localized strings, and the third closes every open sharing dialog of an activity along with
 * several related more-actions, trash-confirm and follow dialogs.
 */
package com.belrozo.annotate.share;

import android.content.Context;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.belrozo.annotate.follow.FollowAllUserListFragment;
import com.belrozo.annotate.more.ZmWhiteboardMoreActionsFragment;
import com.belrozo.annotate.more.ZmWhiteboardMoreActionsViewFragment;
import com.belrozo.annotate.more.ZmWhiteboardMoveToTrashConfirmDialog;

import java.util.List;

import us.zoom.videomeetings.R;

public class ZmWhiteboardShareHelper {

    /**
     * Picks a link description by level (2, 0 or 1) and type (4, 3 or 2); only the level-1 strings
     * take defaultPermission as a format argument. Any other level or type yields the empty
     * string; level 2 with type 1 is one example.
     */
    public static String getShareLinkString(Context context, int level , int type, String defaultPermission) {
        switch (level) {
            case 2:
                if (type == 4) {
                    return context.getString(R.string.zm_wb_share_dialog_link_anyone_view_289013);
                } else if (type == 3) {
                    return context.getString(R.string.zm_wb_share_dialog_link_anyone_comment_289013);
                } else if (type == 2) {
                    return context.getString(R.string.zm_wb_share_dialog_link_anyone_edit_289013);
                }
                break;
            case 0:
                if (type == 4) {
                    return context.getString(R.string.zm_wb_share_dialog_link_invited_view_289013);
                } else if (type == 3) {
                    return context.getString(R.string.zm_wb_share_dialog_link_invited_comment_289013);
                } else if (type == 2) {
                    return context.getString(R.string.zm_wb_share_dialog_link_invited_edit_289013);
                }
            // Level 0 with a type other than 2 to 4 reaches these same type checks and also ends
            // at the empty string.
            case 1:
                if (type == 4) {
                    return context.getString(R.string.zm_wb_share_dialog_link_my_org_view_289013, defaultPermission);
                } else if (type == 3) {
                    return context.getString(R.string.zm_wb_share_dialog_link_my_org_comment_289013, defaultPermission);
                } else if (type == 2) {
                    return context.getString(R.string.zm_wb_share_dialog_link_my_org_edit_289013, defaultPermission);
                }
                break;
            default:
                break;
        }
        return "";
    }

    /**
     * Roles 0 to 4 each map to their own label, with 0 distinct from 1. Any other value returns
     * the empty string, which the adapter then shows as the permission text.
     */
    public static String getUserRoleString(Context context, int annoUserRole) {
        switch (annoUserRole) {
            case 4:
                return context.getString(R.string.zm_whiteboard_share_dialog_permission_viewer_289013);
            case 3:
                return context.getString(R.string.zm_whiteboard_share_dialog_permission_commenter_289013);
            case 2:
                return context.getString(R.string.zm_whiteboard_share_dialog_permission_editor_289013);
            case 1:
                return context.getString(R.string.zm_whiteboard_share_dialog_permission_co_owner_289013);
            case 0:
                return context.getString(R.string.zm_whiteboard_share_dialog_permission_owner_289013);
            default:
                return "";
        } 
    }

    /**
     * 移除所有白板分享对话框
     */
    public static void hideAllShareDialog(FragmentActivity fragmentActivity) {
        // Only fragments held directly by the activity's support manager are checked; child
        // fragments nested inside them are not.
        FragmentManager supportFragmentManager = fragmentActivity.getSupportFragmentManager();
        List<Fragment> fragments = supportFragmentManager.getFragments();
        for (Fragment fragment : fragments) {
            if (fragment instanceof ZmBaseWhiteboardShareDialog) {
                ZmBaseWhiteboardShareDialog dialog = (ZmBaseWhiteboardShareDialog) fragment;
                dialog.dismiss();
            }
        }
        // These other dialogs are closed through their own static dismissDialog methods, after the
        // sharing dialogs.
        ZmWhiteboardMoreActionsFragment.dismissDialog(fragmentActivity);
        ZmWhiteboardMoreActionsViewFragment.dismissDialog(fragmentActivity);
        ZmWhiteboardMoveToTrashConfirmDialog.dismissDialog(fragmentActivity);
        FollowAllUserListFragment.dismissDialog(fragmentActivity);
    }

}
