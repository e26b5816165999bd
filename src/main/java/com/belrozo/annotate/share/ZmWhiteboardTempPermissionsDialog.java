/*
 * Dialog that lets the user choose one of three levels (2, 3 or 4) to apply to all users of a
 * whiteboard share, with a check mark beside the current level. show puts the starting level in
 * the arguments. initView wires the rows and finds the check views, and onViewCreated reads the
 * starting level to mark it. A row tap asks the UI controller to set that level for all users. On
 * success the dialog moves the mark, posts the level as a fragment result under
 * "REQUEST_KEY_SHARE_WB" and closes; on result 1 it shows an error toast.
 */
package com.belrozo.annotate.share;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentManager;

import com.belrozo.annotate.ZmAnnotationInstance;
import com.belrozo.annotate.ZmAnnotationMgr;

import java.util.ArrayList;
import java.util.List;

import us.zoom.proguard.BundleUtils;
import us.zoom.proguard.FragmentShowUtil;
import us.zoom.proguard.ToastUtil;
import us.zoom.videomeetings.R;

public class ZmWhiteboardTempPermissionsDialog extends ZmBaseWhiteboardShareDialog implements View.OnClickListener {

    /**
     * Argument key for the starting level. Its string differs from the constant's name, so readers
     * and writers must both use this constant.
     */
    private static final String INTENT_USER_ROLE = "INTENT_USERS_ROLE";

    public static final String RESULT_TEMP_USER_ROLE = "RESULT_TEMP_USER_ROLE";

    public static final String TAG_NAME = ZmWhiteboardTempPermissionsDialog.class.getName();

    private View chkInviteEditor;
    private View chkInviteCommenter;
    private View chkInviteViewer;

    private final List<ZmWhiteboardShareUserItem> mTempData = new ArrayList<>();

    private void initData(@Nullable Bundle savedInstanceState) {
        Bundle arguments = getArguments();
        if (arguments == null) {
            return;
        }
        // A missing key reads as 0, which matches no case in showUserLevel and leaves every check
        // hidden.
        int userRole = arguments.getInt(INTENT_USER_ROLE);
        showUserLevel(userRole);


    }

    /**
     * Skips the request when the hosting activity is missing, finishing or destroyed, so no dialog
     * state changes after teardown.
     */
    private void requireChangeRole(int userRole) {
        Activity activity = getActivity();
        if (activity == null || activity.isFinishing() || activity.isDestroyed()) {
            return;
        }
        ZmAnnotationInstance annotationInstance = ZmAnnotationMgr.getInstance();
        if (annotationInstance == null) {
            return;
        }
        int resultCode = annotationInstance.getAnnoUIControllerMgr().setDCSUserRoleAll(userRole);
        // On 0 (success) the mark moves, the result is posted, and then the dialog closes. On 1 an
        // error toast shows and the dialog stays open. Any other code leaves everything unchanged.
        if (resultCode == 0) {
            showUserLevel(userRole);
            setResultLevelData(userRole);
            dismiss();
        } else if (resultCode == 1) {
            ToastUtil.show(R.string.zm_wb_share_error_msg_289013, Toast.LENGTH_LONG);
        }
    }

    private void setResultLevelData(int level) {
        // getFragmentManagerByType(1) picks the manager that receives the result. If it or the
        // arguments are missing, no result is posted. The bundle carries request code 1001 and the
        // new level under RESULT_TEMP_USER_ROLE.
        FragmentManager fragmentManager = getFragmentManagerByType(1);
        if (fragmentManager == null) {
            return;
        }
        Bundle arguments = getArguments();
        if (arguments == null) {
            return;
        }
        Bundle bundle = new Bundle();
        bundle.putInt("REQUEST_CODE_FOR_RESULT", 1001);
        bundle.putInt(RESULT_TEMP_USER_ROLE, level);
        fragmentManager.setFragmentResult("REQUEST_KEY_SHARE_WB", bundle);
    }


    public static void show(FragmentManager fragmentManager, int userRole) {
        String name = TAG_NAME;
        // Shows only when FragmentShowUtil.shouldShow allows it for this tag, and uses showNow so
        // the dialog is added synchronously.
        if (FragmentShowUtil.shouldShow(fragmentManager, name, null)) {
            Bundle argument = BundleUtils.createIntBundle(INTENT_USER_ROLE, userRole);
            ZmWhiteboardTempPermissionsDialog zmWhiteboardTempPermissionsDialog = new ZmWhiteboardTempPermissionsDialog();
            zmWhiteboardTempPermissionsDialog.setArguments(argument);
            zmWhiteboardTempPermissionsDialog.showNow(fragmentManager, name);
        }
    }

    private void showUserLevel(int aLevel) {
        // Hides all three checks first, so at most one is visible. Levels 2, 3 and 4 map to
        // editor, commenter and viewer, and any other level leaves none shown. Example: level 3
        // hides all three, then shows only chkInviteCommenter.
        View[] tempView = new View[]{chkInviteEditor, chkInviteCommenter, chkInviteViewer};
        for (View view : tempView) {
            if (view != null) {
                view.setVisibility(View.GONE);
            }
        }

        switch (aLevel) {
            case 2:
                if (chkInviteEditor != null) {
                    chkInviteEditor.setVisibility(View.VISIBLE);
                }
                break;
            case 3:
                if (chkInviteCommenter != null) {
                    chkInviteCommenter.setVisibility(View.VISIBLE);
                }
                break;
            case 4:
                if (chkInviteViewer != null) {
                    chkInviteViewer.setVisibility(View.VISIBLE);
                }
                break;
            default:
                break;
        }
    }

    @Override
    public int getLayoutResId() {
        return R.layout.zm_whiteboard_share_temp_permissions_dialog;
    }

    @Override
    public void initView(View view) {
        if (view.getContext() == null) {
            return;
        }

        // The three rows and the close button share this class as their click listener; onClick
        // tells them apart by id.
        int[] ids = new int[]{R.id.llInviteEditor, R.id.llInviteCommentor, R.id.llInviteViewer, R.id.btnClose};
        for (int id : ids) {
            View viewById = view.findViewById(id);
            if (viewById != null) {
                viewById.setOnClickListener(this);
            }
        }

        // The check images are kept in fields for showUserLevel. Until they are found, its null
        // checks leave nothing marked.
        chkInviteEditor = view.findViewById(R.id.ivEditorCheck);
        chkInviteCommenter = view.findViewById(R.id.ivCommentorCheck);
        chkInviteViewer = view.findViewById(R.id.ivViewerCheck);

    }

    @Override
    public void onClick(View v) {
        if (v == null) {
            return;
        }

        int id = v.getId();
        // Each row id maps to the same level (2, 3 or 4) that showUserLevel uses, so the tapped
        // row and the check mark stay consistent.
        if (id == R.id.btnClose) {
            dismiss();
        } else if (id == R.id.llInviteEditor) {
            requireChangeRole(2);
        } else if (id == R.id.llInviteCommentor) {
            requireChangeRole(3);
        } else if (id == R.id.llInviteViewer) {
            requireChangeRole(4);
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initData(savedInstanceState);
    }
}
