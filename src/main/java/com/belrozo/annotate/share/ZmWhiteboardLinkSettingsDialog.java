/*
 * Lets the user pick a whiteboard share link's audience scope (invited only = 0, my organization =
 * 1, anyone = 2) and permission role (editor = 2, commenter = 3, viewer = 4), and sends each
 * choice as an asynchronous request. A click stores the choice as pending and shows a loading
 * overlay. The response arrives through an activity-scoped LiveData observer, and only a success
 * code copies the pending pair into the confirmed pair. It then refreshes the checkmarks and the
 * rows shown, and posts the new scope and role as a fragment result to whoever opened the dialog.
 */
package com.belrozo.annotate.share;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.Observer;

import com.belrozo.annotate.AnnoUIControllerMgr;
import com.belrozo.annotate.AnnoUtil;
import com.belrozo.annotate.ZmAnnotationInstance;
import com.belrozo.annotate.ZmAnnotationMgr;
import com.belrozo.annotate.data.CloudDocViewModel;
import com.belrozo.annotate.event.AsyncRespondShareLinkEvent;
import com.belrozo.annotate.viewmodel.ZmAnnoLiveDataMgr;
import com.belrozo.annotate.viewmodel.ZmAnnoLiveDataType;

import java.util.HashMap;

import us.zoom.proguard.BundleUtils;
import us.zoom.proguard.ToastUtil;
import us.zoom.proguard.AnnoViewModelProvider;
import us.zoom.proguard.FragmentShowUtil;
import us.zoom.proguard.StringUtils;
import us.zoom.videomeetings.R;

public class ZmWhiteboardLinkSettingsDialog extends ZmBaseWhiteboardShareDialog implements View.OnClickListener {
    public static final String RESULT_LINK_ROLE = "RESULT_LINK_ROLE";
    public static final String RESULT_LINK_SCOPE = "RESULT_LINK_SCOPE";

    public static final String TAG_NAME = ZmWhiteboardLinkSettingsDialog.class.getName();
    private static final String INTENT_ACCOUNT_NAME = "INTENT_ACCOUNT_NAME";
    private static final String INTENT_SHARE_SCOPE = "INTENT_SHARE_SCOPE";
    private static final String INTENT_SHARE_ROLE = "INTENT_SHARE_ROLE";
    private static final String SAVE_COPY_LINK_SCOPE = "SAVE_COPY_LINK_SCOPE";
    private static final String SAVE_COPY_LINK_ROLE = "SAVE_COPY_LINK_ROLE";
    private static final String SAVE_COPY_LINK_NEW_SCOPE = "SAVE_COPY_LINK_NEW_SCOPE";
    private static final String SAVE_COPY_LINK_NEW_ROLE = "SAVE_COPY_LINK_NEW_ROLE";
    /**
     * copyLinkScope and copyLinkRole hold the last confirmed settings; the two New fields hold the
     * pair most recently requested, which is applied only when a successful response comes back.
     */
    private int copyLinkScope = 0;
    private int copyLinkRole = 0;
    private int copyLinkNewScope = 0;
    private int copyLinkNewRole = 0;
    private View llEditor;
    private View llCommentor;
    private View llViewer;
    private View llAnyoneAtZoom;
    private View llMyOrg;
    private View llInvitedOnly;

    private View ivEditorCheck;
    private View ivCommenterCheck;
    private View ivViewerCheck;
    private View ivAnyoneAtZoomCheck;
    private View ivMyOrgCheck;
    private View ivInvitedOnlyCheck;

    private TextView mTxtMyOrg, mTxtLabel;
    private FrameLayout mLayoutLoading;
    private LinearLayout mLayoutAccess;
    private CloudDocViewModel mViewModel;
    /**
     * Owns the observer registration made in initViewModel; it is released in onDestroyView.
     */
    private final ZmAnnoLiveDataMgr mLiveDataImpl = new ZmAnnoLiveDataMgr();

    @Override
    public int getLayoutResId() {
        return R.layout.zm_whiteboard_share_link_settings_dialog;
    }

    @Override
    public void initView(View view) {

        int[] clickIds = new int[]{R.id.llEditor, R.id.llCommentor, R.id.llViewer,
                R.id.llMyOrg, R.id.llAnyoneAtZoom, R.id.llInvitedOnly, R.id.btnClose
        };
        // The close button stays enabled in every case, but all scope and role rows are disabled
        // when the current user may not edit the link settings, so they still receive clicks only
        // when enabled.
        boolean edit = AnnoUtil.canEditShareLinkSetting();
        for (int clickId : clickIds) {
            View v = view.findViewById(clickId);
            if (v != null) {
                v.setOnClickListener(this);
                if (clickId != R.id.btnClose) {
                    v.setEnabled(edit);
                }
            }
        }

        //checks
        ivEditorCheck = view.findViewById(R.id.ivEditorCheck);
        ivCommenterCheck = view.findViewById(R.id.ivCommentorCheck);
        ivViewerCheck = view.findViewById(R.id.ivViewerCheck);
        ivMyOrgCheck = view.findViewById(R.id.ivMyOrg);
        ivAnyoneAtZoomCheck = view.findViewById(R.id.ivAnyoneAtZoomCheck);
        ivInvitedOnlyCheck = view.findViewById(R.id.ivInvitedOnlyCheck);

        mLayoutLoading = view.findViewById(R.id.flLoading);
        mTxtMyOrg = view.findViewById(R.id.txt_my_org);
        mTxtLabel = view.findViewById(R.id.txt_label);
        mLayoutAccess = view.findViewById(R.id.layout_access);

        llInvitedOnly = view.findViewById(R.id.llInvitedOnly);
        llMyOrg = view.findViewById(R.id.llMyOrg);
        llAnyoneAtZoom = view.findViewById(R.id.llAnyoneAtZoom);
        llEditor = view.findViewById(R.id.llEditor);
        llCommentor = view.findViewById(R.id.llCommentor);
        llViewer = view.findViewById(R.id.llViewer);

    }

    @Override
    public void onClick(View v) {
        if (v == null) {
            return;
        }
        int viewID = v.getId();
        if (viewID == R.id.btnClose) {
            dismiss();
        } else if (viewID == R.id.llInvitedOnly) {
            // Choosing invited only always requests the viewer role (4), whatever role was
            // selected before.
            copyLinkNewScope = 0;
            copyLinkNewRole = 4;
            requestChangeShareScopeAndRole(0, 4);
        } else if (viewID == R.id.llMyOrg) {
            // My organization keeps the current confirmed role, e.g. scope 2 with role 4 becomes a
            // request for (1, 4).
            copyLinkNewScope = 1;
            copyLinkNewRole = copyLinkRole;
            requestChangeShareScopeAndRole(1, copyLinkRole);
        } else if (viewID == R.id.llAnyoneAtZoom) {
            // Like invited only, the anyone scope forces the viewer role (4).
            copyLinkNewScope = 2;
            copyLinkNewRole = 4;
            requestChangeShareScopeAndRole(2, 4);
        } else if (viewID == R.id.llEditor) {
            // Role rows keep the confirmed scope and change only the role, e.g. confirmed (1, 4)
            // plus the editor row requests (1, 2).
            copyLinkNewScope = copyLinkScope;
            copyLinkNewRole = 2;
            requestChangeShareScopeAndRole(copyLinkScope, 2);
        } else if (viewID == R.id.llCommentor) {
            copyLinkNewScope = copyLinkScope;
            copyLinkNewRole = 3;
            requestChangeShareScopeAndRole(copyLinkScope, 3);
        } else if (viewID == R.id.llViewer) {
            copyLinkNewScope = copyLinkScope;
            copyLinkNewRole = 4;
            requestChangeShareScopeAndRole(copyLinkScope, 4);
        }
    }

    /**
     * Arguments supply the starting scope and role. A saved state, when present, overrides them
     * and also restores the pending pair, so a response that arrives after recreation still
     * applies the requested values.
     */
    private void initData(Bundle savedInstanceState) {
        String accountName = null;
        if (getArguments() != null) {
            accountName = getArguments().getString(INTENT_ACCOUNT_NAME, "");
            copyLinkScope = getArguments().getInt(INTENT_SHARE_SCOPE);
            copyLinkRole = getArguments().getInt(INTENT_SHARE_ROLE);
        }

        if (savedInstanceState != null) {
            copyLinkScope = savedInstanceState.getInt(SAVE_COPY_LINK_SCOPE);
            copyLinkRole = savedInstanceState.getInt(SAVE_COPY_LINK_ROLE);
            copyLinkNewRole = savedInstanceState.getInt(SAVE_COPY_LINK_NEW_ROLE);
            copyLinkNewScope = savedInstanceState.getInt(SAVE_COPY_LINK_NEW_SCOPE);
        }
        // The empty default passed to getString makes a missing name count as absent, which hides
        // the my organization row and falls back to a generic label.
        boolean haveAccountName = !StringUtils.isEmptyOrNull(accountName);
        if (llMyOrg != null) {
            llMyOrg.setVisibility(haveAccountName ? View.VISIBLE : View.GONE);
        }
        if (mTxtMyOrg != null) {
            mTxtMyOrg.setText(!haveAccountName ? getString(R.string.zm_wb_share_dialog_acces_and_permission_my_org_name_289013) : accountName);
        }
        // checkScopeViewState runs after the visibility set above and can hide the my organization
        // row again when the controller does not offer scope 1.
        checkScopeViewState();
        checkRoleViewState();
        showScopeAndRole(copyLinkScope, copyLinkRole);
    }

    /**
     * Role rows depend on the confirmed scope. Scope 0 hides the access label and layout entirely,
     * and scope 2 hides the editor and commenter rows, leaving only the viewer row. Scope 1 shows
     * everything.
     */
    private void checkRoleViewState() {
        if (mLayoutAccess != null) {
            mLayoutAccess.setVisibility(copyLinkScope != 0 ? View.VISIBLE : View.GONE);
        }
        if (mTxtLabel != null) {
            mTxtLabel.setVisibility(copyLinkScope != 0 ? View.VISIBLE : View.GONE);
        }
        if (llEditor != null) {
            llEditor.setVisibility(copyLinkScope != 2 ? View.VISIBLE : View.GONE);
        }
        if (llCommentor != null) {
            llCommentor.setVisibility(copyLinkScope == 2 ? View.GONE : View.VISIBLE);
        }
    }

    /**
     * Without an annotation instance this returns early, so row visibility stays as initData left
     * it. Otherwise each scope row shows only if the controller reports that option as available,
     * and the my organization row also needs a non-empty account name.
     */
    private void checkScopeViewState() {
        ZmAnnotationInstance instance = ZmAnnotationMgr.getInstance();
        if (instance == null) {
            return;
        }
        AnnoUIControllerMgr controllerMgr = instance.getAnnoUIControllerMgr();
        if (llInvitedOnly != null) {
            llInvitedOnly.setVisibility(controllerMgr.getShareScopeOptions(0) ? View.VISIBLE : View.GONE);
        }
        boolean myORgShow = controllerMgr.getShareScopeOptions(1);
        if (llAnyoneAtZoom != null) {
            llAnyoneAtZoom.setVisibility(controllerMgr.getShareScopeOptions(2) ? View.VISIBLE : View.GONE);
        }
        String accountName = null;
        if (getArguments() != null) {
            accountName = getArguments().getString(INTENT_ACCOUNT_NAME, "");
        }
        boolean haveAccountName = !StringUtils.isEmptyOrNull(accountName);
        if (llMyOrg != null) {
            llMyOrg.setVisibility(haveAccountName && myORgShow ? View.VISIBLE : View.GONE);
        }
        if (mTxtMyOrg != null) {
            mTxtMyOrg.setText(!haveAccountName ? getString(R.string.zm_wb_share_dialog_acces_and_permission_my_org_name_289013) : accountName);
        }
    }

    /**
     * Both the confirmed and the pending pairs are saved; without the pending pair a response
     * after recreation would commit zeros.
     */
    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt(SAVE_COPY_LINK_SCOPE, copyLinkScope);
        outState.putInt(SAVE_COPY_LINK_ROLE, copyLinkRole);
        outState.putInt(SAVE_COPY_LINK_NEW_SCOPE, copyLinkNewScope);
        outState.putInt(SAVE_COPY_LINK_NEW_ROLE, copyLinkNewRole);
    }

    /**
     * The overlay is shown even when no controller is available to send the request.
     * onRespondShareLink hides it again.
     */
    private void requestChangeShareScopeAndRole(int scope, int role) {
        AnnoUIControllerMgr annoUIControllerMgr = AnnoUtil.getAnnoUIControllerMgr();
        if (annoUIControllerMgr != null) {
            annoUIControllerMgr.asyncRequestShareLink(scope, role);
        }
        showLoading(true);
    }

    private void showLoading(boolean show) {
        if (mLayoutLoading != null) {
            mLayoutLoading.setVisibility(show ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // initData must run before initViewModel so the checkmarks reflect the starting state
        // before any response is handled.
        initData(savedInstanceState);
        initViewModel();
    }

    private void initViewModel() {
        FragmentActivity activity = getActivity();
        if (activity == null) {
            return;
        }
        // The view model is scoped to the activity, so the observers are registered with the
        // activity as their lifecycle owner rather than this dialog's view.
        mViewModel = AnnoViewModelProvider.getCloudDocViewModel(activity);

        HashMap<ZmAnnoLiveDataType, Observer> observers = new HashMap<>();
        observers.put(ZmAnnoLiveDataType.AnnoNewOnAsyncResponseSharingLink, new Observer<AsyncRespondShareLinkEvent>() {
            @Override
            public void onChanged(@Nullable AsyncRespondShareLinkEvent t) {
                // A null event is ignored and leaves the loading overlay as it was.
                if (t == null) {
                    return;
                }
                ZmWhiteboardLinkSettingsDialog.this.onRespondShareLink(t.rspCode, t.shareURL, t.shareScope, t.shareRole);
            }
        });
        mLiveDataImpl.addObservers(activity, activity, mViewModel, true, observers);
    }

    /**
     * Responses are dropped while the activity is finishing or destroyed. Otherwise the overlay is
     * hidden for any code. Code 0 commits the pending pair, code 1 shows an error toast and keeps
     * the old selection, and other codes only hide the overlay.
     */
    private void onRespondShareLink(int rspCode, @Nullable String url, int scope, int role) {
        Activity activity = getActivity();
        if (activity == null || activity.isFinishing() || activity.isDestroyed()) {
            return;
        }
        showLoading(false);
        if (rspCode == 0) {
            copyLinkScope = copyLinkNewScope;
            copyLinkRole = copyLinkNewRole;
            // Only role rows are refreshed here, because scope row availability does not depend on
            // the chosen values.
            checkRoleViewState();
            showScopeAndRole(copyLinkScope, copyLinkRole);
            setResultLevelData();
        } else if (rspCode == 1) {
            ToastUtil.showToast(R.string.zm_wb_share_error_msg_289013, 1);
        }
    }

    private void setResultLevelData() {
        // The result goes to the fragment manager that the base class returns for type 1, tagged
        // with request code 1003 under the REQUEST_KEY_SHARE_WB key. If there is no such manager,
        // the caller is not notified.
        FragmentManager manager = getFragmentManagerByType(1);
        if (manager == null) {
            return;
        }
        Bundle result = BundleUtils.createIntBundle("REQUEST_CODE_FOR_RESULT", 1003);
        result.putInt(RESULT_LINK_SCOPE, copyLinkScope);
        result.putInt(RESULT_LINK_ROLE, copyLinkRole);
        manager.setFragmentResult("REQUEST_KEY_SHARE_WB", result);
    }


    /**
     * Shows the link settings dialog with the given initial scope and role.
     *
     * @param fragmentManager fragment manager.
     * @param scope           the default scope.
     * @param role            the default role.
     * @param accountName     the account name shown for the organization option.
     */
    public static void show(FragmentManager fragmentManager, int scope, int role, String accountName) {
        // FragmentShowUtil.shouldShow decides, using TAG_NAME, whether a new instance may be
        // added. showNow commits the dialog synchronously, so it is in the manager when this
        // returns.
        if (FragmentShowUtil.shouldShow(fragmentManager, TAG_NAME, null)) {
            Bundle args = new Bundle();
            args.putInt(INTENT_SHARE_SCOPE, scope);
            args.putInt(INTENT_SHARE_ROLE, role);
            args.putString(INTENT_ACCOUNT_NAME, accountName);

            ZmWhiteboardLinkSettingsDialog dialog = new ZmWhiteboardLinkSettingsDialog();
            dialog.setArguments(args);
            dialog.showNow(fragmentManager, TAG_NAME);
        }
    }

    /**
     * All three scope checkmarks are hidden first so exactly one shows for 0, 1 or 2; any other
     * value leaves none checked.
     */
    private void showShareScope(int anInt) {
        View[] views = new View[]{ivMyOrgCheck, ivAnyoneAtZoomCheck, ivInvitedOnlyCheck};
        for (View view : views) {
            if (view != null) {
                view.setVisibility(View.GONE);
            }
        }

        switch (anInt) {
            case 2:
                if (ivAnyoneAtZoomCheck != null) {
                    ivAnyoneAtZoomCheck.setVisibility(View.VISIBLE);
                }
                break;
            case 1:
                if (ivMyOrgCheck != null) {
                    ivMyOrgCheck.setVisibility(View.VISIBLE);
                }
                break;
            case 0:
                if (ivInvitedOnlyCheck != null) {
                    ivInvitedOnlyCheck.setVisibility(View.VISIBLE);
                }
                break;
        }
    }

    /**
     * Same pattern for roles: 2, 3 and 4 check editor, commenter and viewer, and any other value
     * clears all three.
     */
    private void showShareRole(int role) {

        View[] views = new View[]{ivEditorCheck, ivCommenterCheck, ivViewerCheck};
        for (View view : views) {
            if (view != null) {
                view.setVisibility(View.GONE);
            }
        }

        switch (role) {
            case 4:
                if (ivViewerCheck != null) {
                    ivViewerCheck.setVisibility(View.VISIBLE);
                }
                break;
            case 3:
                if (ivCommenterCheck != null) {
                    ivCommenterCheck.setVisibility(View.VISIBLE);
                }
                break;
            case 2:
                if (ivEditorCheck != null) {
                    ivEditorCheck.setVisibility(View.VISIBLE);
                }
                break;
        }
    }

    /**
     * Toggles the access label and layout together, as checkRoleViewState does for scope 0.
     */
    private void showAccessLayout(boolean show) {
        if (mTxtLabel != null) {
            mTxtLabel.setVisibility(show ? View.VISIBLE : View.GONE);
        }
        if (mLayoutAccess != null) {
            mLayoutAccess.setVisibility(show ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * The parameters shadow the fields of the same name, so callers may pass either the confirmed
     * or any other pair.
     */
    private void showScopeAndRole(int copyLinkScope, int copyLinkRole) {
        showShareRole(copyLinkRole);
        showShareScope(copyLinkScope);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Removes the activity-owned observers so responses stop reaching this dialog once its
        // views are gone.
        mLiveDataImpl.unInitLiveDatas();
    }
}
