/*
 * Runs a whiteboard sharing dialog with three parts: a collaborator list, a temporary-participant
 * section with its role, and a share link with a label for its scope and role. When the view is
 * created, saved link state is restored, click handlers and the list adapter are wired, and the
 * current user's privileges decide which controls are visible or enabled. A fragment-result
 * listener and live-data observers are then registered before the collaborator request is sent.
 * Async responses come back through the observers. Child dialogs report back under one request
 * key, with a request code in the bundle that handleFragmentResult dispatches on.
 */
package com.belrozo.annotate.share;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.annotation.MainThread;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentResultListener;
import androidx.lifecycle.Observer;
import androidx.lifecycle.viewmodel.CreationExtras;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.belrozo.annotate.AnnoUIControllerMgr;
import com.belrozo.annotate.AnnoUtil;
import com.belrozo.annotate.ZmAnnotationInstance;
import com.belrozo.annotate.ZmAnnotationMgr;
import com.belrozo.annotate.data.CloudDocUserData;
import com.belrozo.annotate.data.CloudDocViewModel;
import com.belrozo.annotate.event.AsyncRespondDASUserListEvent;
import com.belrozo.annotate.event.AsyncRespondShareLinkEvent;
import com.belrozo.annotate.popup.PopupShowUtils;
import com.belrozo.annotate.protos.AnnotationProtos;
import com.belrozo.annotate.share.selectcontact.ZmWhiteboardSelecteContactsDialog;
import com.belrozo.annotate.viewmodel.ZmAnnoLiveDataMgr;
import com.belrozo.annotate.viewmodel.ZmAnnoLiveDataType;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import us.zoom.core.helper.ZMLog;
import us.zoom.proguard.ItemChildClickListener;
import us.zoom.proguard.StringIntConcatHelper;
import us.zoom.proguard.AnnoLogUtil;
import us.zoom.proguard.BaseItemAdapter;
import us.zoom.proguard.ToastUtil;
import us.zoom.proguard.AnnoViewModelProvider;
import us.zoom.proguard.FragmentShowUtil;
import us.zoom.proguard.StringUtils;
import us.zoom.proguard.DensityUtil;
import us.zoom.uicommon.widget.popwindow.ZMPopupWindow;
import us.zoom.videomeetings.R;

public class ZmWhiteboardShareDialog extends ZmBaseWhiteboardShareDialog implements View.OnClickListener {
    /**
     * Bundle key under which each child dialog puts the request code that handleFragmentResult
     * switches on.
     */
    public static final String REQUEST_CODE_FOR_RESULT = "REQUEST_CODE_FOR_RESULT";

    /**
     * Result code sent back by the link settings dialog; handleFragmentResult compares against the
     * literal value of these codes.
     */
    public static final int REQUEST_CODE_LINK_ACCESS_AND_PERMISSION = 1003;

    public static final int REQUEST_CODE_SINGLE_USER_LEVEL = 1002;

    public static final int REQUEST_CODE_TEMP_USERS_ROLE = 1001;

    /**
     * Request key shared by every child dialog's result; the registration and the clearing both
     * use the same literal string.
     */
    public static final String REQUEST_KEY_SHARE_WB = "REQUEST_KEY_SHARE_WB";

    private static final String SAVE_ACCOUNT_NAME = "SAVE_ACCOUNT_NAME";

    private static final String SAVE_COPY_LINK = "SAVE_COPY_LINK";

    private static final String SAVE_COPY_LINK_LEVEL = "SAVE_COPY_LINK_LEVEL";

    private static final String SAVE_COPY_LINK_SCOPE = "SAVE_COPY_LINK_SCOPE";

    private static final String SAVE_SHARE_ROLE = "SAVE_SHARE_ROLE";

    private static final String TAG = "ZmWhiteboardShareDialog";

    public static final String TAG_NAME = ZmWhiteboardShareDialog.class.getName();

    @Nullable
    private String copyLink;

    /**
     * Link scope and role shown in the label and sent with the share-link request; they are
     * restored from saved state and replaced by link-settings results.
     */
    private int copyLinkScope = 0;

    private int copyLinkRole = 4;

    /**
     * Only written to and read from the saved-instance bundle in this class.
     */
    private int shareRole = 4;

    /**
     * Role shown for temporary participants; updateUI treats a value of 0 as a temporary user and
     * disables the row that changes it.
     */
    private int mTempRole = 4;

    @Nullable
    private Button mBtnMakePermanent;

    @Nullable
    private ImageView mImgShareLinkArrow;

    @Nullable
    private ImageView mImgTempArrow;

    @Nullable
    private LinearLayout mLayoutShareOther;

    @Nullable
    private LinearLayout mLayoutTempPermission;

    @Nullable
    private ZmWhiteboardAvatarView mListViewTemp;

    @Nullable
    private TextView mTxtInviteesLabel;

    @Nullable
    private TextView mTxtTempPermission;

    private CloudDocViewModel mViewModel;

    /**
     * Holds every observer registered in initLiveData so onDestroyView can release them together.
     */
    @NonNull
    private final ZmAnnoLiveDataMgr mLiveDataImpl = new ZmAnnoLiveDataMgr();

    @Nullable
    private ZmWhiteboardShareAdapter mShareAdapter;

    @Nullable
    private View llLinkSetting;

    @Nullable
    private FrameLayout mLayoutLoading;

    @Nullable
    private View mLayoutShareLink;

    @Nullable
    private RecyclerView sharedList;

    @Nullable
    private ZMPopupWindow mTempTipPopup;

    @Nullable
    private ConstraintLayout mLayoutTemporary;

    @Nullable
    private View tvCopyLink;

    @Nullable
    private TextView tvCopyLinkRole;

    /**
     * Set from the collaborator-list response even when that response failed; it is passed to the
     * link label helper and the link settings dialog, and saved across recreation.
     */
    private String mAccountName;

    /**
     * The copy control stays hidden until a non-empty link is known, so a tap cannot copy nothing;
     * onRespondShareLink and updateUI both call this.
     */
    private void checkLinkVisibility() {
        View view = this.tvCopyLink;
        if (view != null) {
            if (!StringUtils.isEmpty(this.copyLink)) {
                view.setVisibility(View.VISIBLE);
            } else {
                view.setVisibility(View.GONE);
            }
        }
    }

    private void clearFragmentResultListener() {
        // Uses the same manager type as setFragmentResultListener, so it clears the same
        // registration.
        FragmentManager fm = getFragmentManagerByType(1);
        if (fm != null) {
            fm.clearFragmentResultListener("REQUEST_KEY_SHARE_WB");
        }
    }

    private void copyLinkToClipboard() {
        // With an empty link nothing is copied and no toast appears; the activity state checks
        // come before the system service is used.
        if (!StringUtils.isEmpty(this.copyLink)) {
            Activity activity = getActivity();
            if (activity != null && !activity.isFinishing() && !activity.isDestroyed()) {
                try {
                    ClipboardManager cmb = (ClipboardManager) activity.getSystemService("clipboard");
                    if (cmb != null) {
                        cmb.setPrimaryClip(ClipData.newPlainText("label", this.copyLink));
                        ToastUtil.show(getString(R.string.zm_whiteboard_share_dialog_footer_copied_link_289013), 0);
                    }
                } catch (Exception e) {
                    ZMLog.e(TAG, e, "copy to clipboard failed", new Object[0]);
                }
            }
        }
    }

    /**
     * Ignores other keys and results that arrive while the activity is finishing. A missing
     * request code reads as 0 and matches no branch. For example, a bundle with code 1002, user id
     * "u1" and remove true deletes the "u1" row from the list.
     */
    private void handleFragmentResult(@NonNull String requestKey, @NonNull Bundle result) {
        if (StringUtils.equals(requestKey, "REQUEST_KEY_SHARE_WB")) {
            Activity activity = getActivity();
            if (activity != null && !activity.isFinishing() && !activity.isDestroyed()) {
                int requestCode = result.getInt(REQUEST_CODE_FOR_RESULT);
                if (requestCode == 1001) {
                    // The temporary role chosen in the temp permissions dialog is stored and its
                    // label redrawn.
                    this.mTempRole = result.getInt("RESULT_TEMP_USER_ROLE");
                    showTempRole(this.mTempRole);
                } else if (requestCode == 1002) {
                    handleSingleUserLevelChange(result.getString("RESULT_USER_ID"), result.getBoolean("RESULT_IS_REMOVE"), result.getInt("RESULT_USER_ROLE"));
                } else if (requestCode == 1003) {
                    // Scope and role change only locally here; the link itself is not requested
                    // again at this point.
                    this.copyLinkScope = result.getInt("RESULT_LINK_SCOPE");
                    this.copyLinkRole = result.getInt("RESULT_LINK_ROLE");
                    showCopyLinkLevel(this.copyLinkScope, this.copyLinkRole);
                }
            }
        }
    }

    /**
     * Finds the first row whose user id equals userId by a linear scan; with no match, or with no
     * adapter, nothing changes.
     */
    private void handleSingleUserLevelChange(String userId, boolean isRemove, int role) {
        ZmWhiteboardShareAdapter adapter = this.mShareAdapter;
        if (adapter != null) {
            List<ZmWhiteboardShareUserItem> items = adapter.getData();
            int size = items.size();
            int position = -1;
            // Example: rows [a, b, c] with userId b give position 1; isRemove false sets that
            // row's role and redraws only row 1.
            int i = 0;
            while (true) {
                if (i >= size) {
                    break;
                } else if (StringUtils.equals(items.get(i).getUserId(), userId)) {
                    position = i;
                    break;
                } else {
                    i++;
                }
            }
            if (position != -1) {
                if (isRemove) {
                    // A removed row is dropped through the adapter, so the list shifts and the
                    // later rows move up.
                    this.mShareAdapter.removeAt(position);
                    return;
                }
                items.get(position).setRole(role);
                this.mShareAdapter.notifyItemChanged(position);
            }
        }
    }

    private void initData(@NonNull View v) {
        Context context = v.getContext();
        if (context != null) {
            // Each of these ids gets this dialog as its click listener; an id missing from the
            // layout is skipped.
            for (int id : new int[]{R.id.btnClose, R.id.btnSetting, R.id.llTempPermission, R.id.btn_make_permanent, R.id.tvCopyLink, R.id.llLinkSetting, R.id.inputEdit, R.id.ivTempTip}) {
                View view = v.findViewById(id);
                if (view != null) {
                    view.setOnClickListener(this);
                }
            }
            RecyclerView recyclerView = this.sharedList;
            if (recyclerView != null) {
                // The adapter starts empty and is filled by onRespondDASUserList once the
                // collaborator request answers.
                this.mShareAdapter = new ZmWhiteboardShareAdapter(new ArrayList());
                recyclerView.setAdapter(this.mShareAdapter);
                recyclerView.setLayoutManager(new LinearLayoutManager(context));
                this.mShareAdapter.setOnItemChildClickListener(new ItemChildClickListener() {
                    @Override
                    public void onItemChildClick(BaseItemAdapter<?, ?> adapter, View view, int position) {
                        // Rows without a user id are ignored. Otherwise the row's id, name,
                        // avatar, role and type are packed into a proto user, which the
                        // single-user permission dialog receives along with the current role.
                        ZmWhiteboardShareUserItem item = ZmWhiteboardShareDialog.this.mShareAdapter.getItem(position);
                        if (item != null && !StringUtils.isEmpty(item.getUserId())) {
                            ZmWhiteboardShareDialog.this.showSingleUserLevelDialog(AnnotationProtos.CloudWBUser.newBuilder().setId(item.getUserId()).setName(item.getUserName()).setAvatar(item.getShowAvatarPath()).setRole(item.getRole()).setType(item.getType()).build(), item.getRole());
                        }
                    }
                });
            }
            // Runs after onViewCreated restores state, so the request and the label use the
            // restored scope and role, or the defaults.
            requestShareLink(this.copyLinkScope, this.copyLinkRole);
            showCopyLinkLevel(this.copyLinkScope, this.copyLinkRole);
        }
    }

    private void initLiveData() {
        FragmentActivity activity = getActivity();
        // Needs the view model that initView set; without it, or without an activity, no observer
        // is registered and no async response is handled.
        if (activity != null && this.mViewModel != null) {
            HashMap<ZmAnnoLiveDataType, Observer> map = new HashMap<>();
            map.put(ZmAnnoLiveDataType.AnnoNewDCSUserDataListChanged, new Observer<Boolean>() {
                @Override
                public void onChanged(Boolean param) {
                    // A null value is only logged; any non-null value, true or false, redraws the
                    // temporary list.
                    if (param == null) {
                        AnnoLogUtil.log("AnnoNewUserDataListCHanged");
                    } else {
                        ZmWhiteboardShareDialog.this.updateTempUsers();
                    }
                }
            });
            map.put(ZmAnnoLiveDataType.AnnoNewDcsAvatarChanged, new Observer<Boolean>() {
                @Override
                public void onChanged(Boolean param) {
                    if (param == null) {
                        AnnoLogUtil.log("AnnoDcsAvatarChanged");
                    } else {
                        ZmWhiteboardShareDialog.this.updateTempUsers();
                    }
                }
            });
            map.put(ZmAnnoLiveDataType.AnnoNewOnAsyncResponseDASUserList, new Observer<AsyncRespondDASUserListEvent>() {
                @Override
                public void onChanged(AsyncRespondDASUserListEvent param) {
                    // Forwards the response code, user list and account name to
                    // onRespondDASUserList.
                    if (param != null) {
                        ZmWhiteboardShareDialog.this.onRespondDASUserList(param.rspCode, param.userInfoList, param.accountName);
                    }
                }
            });
            map.put(ZmAnnoLiveDataType.AnnoNewOnAsyncResponseSharing, new Observer<Integer>() {
                @Override
                public void onChanged(Integer param) {
                    if (param != null) {
                        // Sharing responses can close the dialog; see onRespondSharing.
                        ZmWhiteboardShareDialog.this.onRespondSharing(param.intValue());
                    }
                }
            });
            map.put(ZmAnnoLiveDataType.AnnoNewOnAsyncResponseSharingLink, new Observer<AsyncRespondShareLinkEvent>() {
                @Override
                public void onChanged(AsyncRespondShareLinkEvent param) {
                    if (param != null) {
                        ZmWhiteboardShareDialog.this.onRespondShareLink(param.rspCode, param.shareURL, param.shareScope, param.shareRole);
                    }
                }
            });
            // This event carries no value, so the observer always runs onCurrentUserUpdate.
            map.put(ZmAnnoLiveDataType.AnnoNewOnCurrentUserUpdate, new Observer<Void>() {
                @Override
                public void onChanged(Void param) {
                    ZmWhiteboardShareDialog.this.onCurrentUserUpdate();
                }
            });
            map.put(ZmAnnoLiveDataType.AnnoNewSetProfileAvatarVisible, new Observer<Boolean>() {
                @Override
                public void onChanged(Boolean param) {
                    if (param == null) {
                        AnnoLogUtil.log("AnnoNewSetProfileAvatarVisible");
                    } else {
                        ZmWhiteboardShareDialog.this.refreshAvatar();
                    }
                }
            });
            // All observers are registered in a single call, tied to the activity, and released
            // again by unInitLiveDatas.
            this.mLiveDataImpl.addObservers(activity, activity, this.mViewModel, true, map);
        }
    }

    private void makePermanent() {
        // The button is hidden at once, without waiting for any result from the request.
        makePermanentImpl();
        Button button = this.mBtnMakePermanent;
        if (button != null) {
            button.setVisibility(View.GONE);
        }
    }

    private void onClickTempPermission() {
        CloudDocViewModel cloudDocViewModel = this.mViewModel;
        // The temp permissions dialog opens only when at least one temporary participant exists
        // and the role may be changed; it receives the current mTempRole and answers with code
        // 1001.
        if (cloudDocViewModel != null && !cloudDocViewModel.getAnnoUserData().getTempAvatarViewList().isEmpty() && AnnoUtil.canChangeTempRole()) {
            FragmentManager fm = getFragmentManagerByType(1);
            if (fm != null) {
                ZmWhiteboardTempPermissionsDialog.show(fm, this.mTempRole);
            }
        }
    }

    /**
     * Re-applies the privilege-driven visibility and the temporary list after the current user's
     * data changes.
     */
    private void onCurrentUserUpdate() {
        if (this.mViewModel != null) {
            updateTempList();
        }
        updateUI();
    }

    private void onRespondDASUserList(int rspCode, List<AnnotationProtos.AnnoUserInfo> userInfoList, String accountName) {
        ZMLog.d(TAG, "onRespondDASUserList: ", new Object[0]);
        // The loading overlay is hidden before the activity check, so it goes away even for a
        // response that is otherwise dropped.
        showLoading(false);
        Activity activity = getActivity();
        if (activity != null && !activity.isFinishing() && !activity.isDestroyed()) {
            this.mAccountName = accountName;
            // Code 0 replaces the whole list with converted items, code 1 shows an error toast,
            // and any other code leaves the list as it was.
            if (rspCode == 0) {
                ZmWhiteboardShareAdapter adapter = this.mShareAdapter;
                if (adapter != null) {
                    adapter.setList(ZmWhiteboardShareUserItem.convertList(userInfoList));
                }
            } else if (rspCode == 1) {
                ToastUtil.show(R.string.zm_wb_share_error_msg_289013, 1);
            }
        }
    }

    private void onRespondShareLink(int rspCode, String url, int shareScope, int role) {
        ZMLog.d(TAG, "onRespondShareLink: %s, %d, %d", url, Integer.valueOf(shareScope), Integer.valueOf(role));
        Activity activity = getActivity();
        if (activity != null && !activity.isFinishing() && !activity.isDestroyed()) {
            // Only a successful response replaces the link. Visibility is rechecked either way, so
            // a failure keeps whatever link was known. The scope and role here are only logged.
            if (rspCode == 0) {
                this.copyLink = url;
            }
            checkLinkVisibility();
        }
    }

    private void onRespondSharing(int rspCode) {
        ZMLog.d(TAG, StringIntConcatHelper.concat("onRespondSharing() called with: rspCode = [", rspCode, "]"));
        Activity activity = getActivity();
        // Only a successful sharing response closes the dialog; other codes are ignored here.
        if (activity != null && !activity.isFinishing() && !activity.isDestroyed() && rspCode == 0) {
            dismiss();
        }
    }

    private void refreshAvatar() {
        ZmWhiteboardAvatarView zmWhiteboardAvatarView = this.mListViewTemp;
        // The avatar strip is refreshed only while visible (0 is View.VISIBLE); the list adapter
        // is always rebound so its rows pick up the avatar change.
        if (zmWhiteboardAvatarView != null && zmWhiteboardAvatarView.getVisibility() == 0) {
            this.mListViewTemp.refresh();
        }
        ZmWhiteboardShareAdapter zmWhiteboardShareAdapter = this.mShareAdapter;
        if (zmWhiteboardShareAdapter != null) {
            zmWhiteboardShareAdapter.notifyDataSetChanged();
        }
    }

    private void requestList() {
        // The overlay stays up until onRespondDASUserList hides it, or until
        // asyncRequestDASUserList hides it when no request is sent.
        showLoading(true);
        asyncRequestDASUserList();
    }

    private void requestShareLink(int shareScope, int role) {
        AnnoUIControllerMgr mgr = AnnoUtil.getAnnoUIControllerMgr();
        // Does nothing when no controller manager is available; the reply arrives through the
        // share-link observer.
        if (mgr != null) {
            mgr.asyncRequestShareLink(shareScope, role);
        }
    }

    @Nullable
    public static ZmWhiteboardShareDialog show(@Nullable FragmentManager manager) {
        Bundle args = new Bundle();
        if (!FragmentShowUtil.shouldShow(manager, TAG_NAME, args)) {
            return null;
        }
        ZmWhiteboardShareDialog dialog = new ZmWhiteboardShareDialog();
        dialog.setArguments(args);
        dialog.showNow(manager, TAG_NAME);
        return dialog;
    }

    private void showCopyLinkDialog() {
        FragmentManager fm = getFragmentManagerByType(1);
        if (fm != null) {
            // The link settings dialog starts from the current scope, role and account name and
            // answers with code 1003.
            ZmWhiteboardLinkSettingsDialog.show(fm, this.copyLinkScope, this.copyLinkRole, this.mAccountName);
        }
    }

    private void showCopyLinkLevel(int scope, int role) {
        ZMLog.d(TAG, "scope: %1$d, role: %2$d", Integer.valueOf(scope), Integer.valueOf(role));
        TextView textView = this.tvCopyLinkRole;
        if (textView != null) {
            // The label text comes from the scope, the role and the current account name, which
            // may still be null before the collaborator list answers.
            textView.setText(ZmWhiteboardShareHelper.getShareLinkString(textView.getContext(), scope, role, this.mAccountName));
        }
    }

    private void showLoading(boolean isShow) {
        FrameLayout frameLayout = this.mLayoutLoading;
        if (frameLayout != null) {
            // 0 is View.VISIBLE and 8 is View.GONE.
            frameLayout.setVisibility(isShow ? 0 : 8);
        }
    }

    private void showSelectDialog() {
        FragmentManager fm = getFragmentManagerByType(1);
        if (fm != null) {
            // Opens the contact picker from the invite input field.
            ZmWhiteboardSelecteContactsDialog.show(fm);
        }
    }

    private void showSettingDialog() {
        FragmentManager fm = getFragmentManagerByType(1);
        if (fm != null) {
            ZmWhiteboardSettingsDialog.show(fm);
        }
    }

    private void showSingleUserLevelDialog(AnnotationProtos.CloudWBUser user, int currentRole) {
        FragmentManager fm = getFragmentManagerByType(1);
        if (fm != null) {
            // The permission dialog answers with code 1002, carrying the user id, a remove flag
            // and the new role.
            ZmWhiteboardPermissionDialog.show(fm, user, currentRole);
        }
    }

    private void showTempRole(int role) {
        TextView textView = this.mTxtTempPermission;
        if (textView != null) {
            // The role is stored only when the label exists to show it.
            this.mTempRole = role;
            textView.setText(ZmWhiteboardShareHelper.getUserRoleString(textView.getContext(), role));
        }
    }

    private void showTempTipPop(@NonNull View v) {
        Context context = v.getContext();
        if (context != null) {
            View view = View.inflate(context, R.layout.zm_whiteboard_share_temporary_tip, null);
            TextView tvContent = (TextView) view.findViewById(R.id.tvContent);
            if (tvContent != null) {
                // Webinars use a separate tip string, chosen through the annotation instance's
                // data manager.
                int content = R.string.zm_whiteboard_share_dialog_temporary_tip_289013;
                ZmAnnotationInstance instance = ZmAnnotationMgr.getInstance();
                if (instance != null && instance.getAnnoDataMgr().isWebinar()) {
                    content = R.string.zm_whiteboard_share_dialog_temporary_tip_webnir_385400;
                }
                tvContent.setText(content);
            }
            // The popup is created on the first tap and reused after that; a background drawable
            // is set so the focusable popup can be dismissed by touches outside it.
            if (this.mTempTipPopup == null) {
                this.mTempTipPopup = new ZMPopupWindow(view, -2, -2);
                this.mTempTipPopup.setFocusable(true);
                this.mTempTipPopup.setContentView(view);
                this.mTempTipPopup.setBackgroundDrawable(new ColorDrawable());
            }
            // Shows the popup above the tapped view, raised by 66 dp converted to pixels.
            PopupShowUtils.showTopPopup(this.mTempTipPopup, v, v, 0, -DensityUtil.dpToPx(getContext(), 66.0f), 0);
        }
    }

    private void updateTempList() {
        if (this.mLayoutTemporary != null) {
            CloudDocViewModel cloudDocViewModel = this.mViewModel;
            if (cloudDocViewModel != null) {
                CloudDocUserData userData = cloudDocViewModel.getAnnoUserData();
                ArrayList<ZmWhiteboardShareUserItem> tempViews = userData.getTempAvatarViewList();
                // With no temporary participants the whole section is hidden and the role label is
                // left alone.
                if (tempViews.isEmpty()) {
                    this.mLayoutTemporary.setVisibility(View.GONE);
                    return;
                }
                ZmWhiteboardAvatarView zmWhiteboardAvatarView = this.mListViewTemp;
                if (zmWhiteboardAvatarView != null) {
                    // The list, the external-icon flag and the role all come from the view model's
                    // user data. If the avatar view is missing, the section's visibility is left
                    // unchanged.
                    zmWhiteboardAvatarView.showList(tempViews, 0, userData.isNeedShowTempUserExtrnalIcon());
                    showTempRole(userData.getTempRole());
                    this.mLayoutTemporary.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    private void updateTempUsers() {
        ZMLog.d(TAG, "updateTempUsers start: ", new Object[0]);
        // Skips updates that arrive when the fragment is not attached, since the view fields may
        // no longer be usable.
        if (!isAdded()) {
            ZMLog.d(TAG, "updateTempUsers isAdded return: ", new Object[0]);
            return;
        }
        CloudDocViewModel cloudDocViewModel = this.mViewModel;
        if (cloudDocViewModel == null) {
            ZMLog.d(TAG, "updateTempUsers mViewModel is null return: ", new Object[0]);
        } else if (cloudDocViewModel.getAnnoUserData().getRealUserCount() == 0) {
            ZMLog.d(TAG, "updateTempUsers userItems is empty return: ", new Object[0]);
        } else {
            updateTempList();
        }
    }

    private void updateUI() {
        if (this.mViewModel != null) {
            updateTempList();
        }
        // Without a current-user record none of the privilege-driven controls change and the link
        // visibility is not rechecked.
        AnnotationProtos.UserInfoAndPrivilege selfUser = AnnoUtil.getCDCUser();
        if (selfUser != null) {
            LinearLayout linearLayout = this.mLayoutShareOther;
            if (linearLayout != null) {
                linearLayout.setVisibility(selfUser.getCanInviteCollaborators() ? 0 : 8);
            }
            // Example: with canChangeTempRole true and mTempRole 0, isTempUser is true, so the row
            // is disabled and its arrow set to GONE.
            boolean isTempUser = true;
            if (this.mTempRole != 0) {
                isTempUser = false;
            }
            LinearLayout linearLayout2 = this.mLayoutTempPermission;
            if (linearLayout2 != null) {
                linearLayout2.setEnabled(selfUser.getCanChangeTempRole() && !isTempUser);
                ImageView imageView = this.mImgTempArrow;
                if (imageView != null) {
                    imageView.setVisibility(!selfUser.getCanChangeTempRole() || isTempUser ? 8 : 0);
                }
            }
            Button button = this.mBtnMakePermanent;
            if (button != null) {
                // The make-permanent button follows its own privilege, so it can appear again
                // after makePermanent hid it.
                button.setVisibility(selfUser.getCanConvertTempTolePermanent() ? 0 : 8);
            }
            TextView textView = this.mTxtInviteesLabel;
            if (textView != null) {
                // The invitees label and the list share the collaborator-view privilege.
                textView.setVisibility(selfUser.getCanViewCollaborators() ? 0 : 8);
            }
            RecyclerView recyclerView = this.sharedList;
            if (recyclerView != null) {
                recyclerView.setVisibility(selfUser.getCanViewCollaborators() ? 0 : 8);
            }
            View view = this.mLayoutShareLink;
            if (view != null) {
                // The share-link row follows one privilege, while the settings arrow and tap
                // target follow another.
                view.setVisibility(selfUser.getCanGetShareLink() ? 0 : 8);
            }
            ImageView imageView2 = this.mImgShareLinkArrow;
            if (imageView2 != null) {
                imageView2.setVisibility(selfUser.getCanViewShareLinkSetting() ? 0 : 8);
            }
            View view2 = this.llLinkSetting;
            if (view2 != null) {
                view2.setEnabled(selfUser.getCanViewShareLinkSetting());
            }
            checkLinkVisibility();
        }
    }

    /**
     * Sends the request only when the user may view collaborators. Otherwise no response arrives,
     * so the loading overlay shown by requestList is hidden here.
     */
    public void asyncRequestDASUserList() {
        ZMLog.d(TAG, "requestList: ", new Object[0]);
        if (AnnoUtil.canViewCollaborators()) {
            ZmAnnotationInstance inst = ZmAnnotationMgr.getInstance();
            if (inst != null) {
                inst.getAnnoUIControllerMgr().asyncRequestDASUserList();
                return;
            }
        }
        showLoading(false);
    }

    @Override
    public int getLayoutResId() {
        return R.layout.zm_whiteboard_share;
    }

    @Override
    public void initView(@NonNull View v) {
        if (v.getContext() != null) {
            this.mViewModel = AnnoViewModelProvider.get(getActivity());
            this.mLayoutShareOther = (LinearLayout) v.findViewById(R.id.ll_share_other_wb);
            this.mLayoutTemporary = (ConstraintLayout) v.findViewById(R.id.clTemoprary);
            this.mLayoutTempPermission = (LinearLayout) v.findViewById(R.id.llTempPermission);
            this.mTxtTempPermission = (TextView) v.findViewById(R.id.tvTempPermission);
            this.mImgTempArrow = (ImageView) v.findViewById(R.id.ivTempPermission);
            this.mListViewTemp = (ZmWhiteboardAvatarView) v.findViewById(R.id.temporaryAvatarList);
            this.mBtnMakePermanent = (Button) v.findViewById(R.id.btn_make_permanent);
            this.mLayoutShareLink = v.findViewById(R.id.llShareLink);
            this.tvCopyLink = v.findViewById(R.id.tvCopyLink);
            this.llLinkSetting = v.findViewById(R.id.llLinkSetting);
            this.tvCopyLinkRole = (TextView) v.findViewById(R.id.tvCopyLinkRole);
            this.mImgShareLinkArrow = (ImageView) v.findViewById(R.id.ivLinkSetting);
            this.mTxtInviteesLabel = (TextView) v.findViewById(R.id.txt_invitees_label);
            this.sharedList = (RecyclerView) v.findViewById(R.id.sharedList);
            this.mLayoutLoading = (FrameLayout) v.findViewById(R.id.flLoading);
        }
    }

    /**
     * Only sends the request; hiding the button is left to makePermanent.
     */
    public void makePermanentImpl() {
        ZMLog.d(TAG, "makePermanent: ", new Object[0]);
        ZmAnnotationInstance inst = ZmAnnotationMgr.getInstance();
        if (inst != null) {
            inst.getAnnoUIControllerMgr().makePermanent();
        }
    }

    @Override
    public void onClick(View v) {
        if (v != null) {
            int id = v.getId();
            if (id == R.id.btnClose) {
                dismiss();
            } else if (id == R.id.btnSetting) {
                showSettingDialog();
            } else if (id == R.id.llTempPermission) {
                onClickTempPermission();
            } else if (id == R.id.btn_make_permanent) {
                makePermanent();
            } else if (id == R.id.tvCopyLink) {
                copyLinkToClipboard();
            } else if (id == R.id.llLinkSetting) {
                showCopyLinkDialog();
            } else if (id == R.id.inputEdit) {
                showSelectDialog();
            } else if (id == R.id.ivTempTip) {
                showTempTipPop(v);
            }
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        clearFragmentResultListener();
        this.mLiveDataImpl.unInitLiveDatas();
        PopupWindow popupWindow = this.mTempTipPopup;
        if (popupWindow != null) {
            popupWindow.dismiss();
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString(SAVE_COPY_LINK, this.copyLink);
        outState.putInt(SAVE_COPY_LINK_SCOPE, this.copyLinkScope);
        outState.putInt(SAVE_COPY_LINK_LEVEL, this.copyLinkRole);
        outState.putInt(SAVE_SHARE_ROLE, this.shareRole);
        outState.putString(SAVE_ACCOUNT_NAME, this.mAccountName);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (savedInstanceState != null) {
            this.copyLink = savedInstanceState.getString(SAVE_COPY_LINK);
            this.copyLinkScope = savedInstanceState.getInt(SAVE_COPY_LINK_SCOPE);
            this.copyLinkRole = savedInstanceState.getInt(SAVE_COPY_LINK_LEVEL);
            this.shareRole = savedInstanceState.getInt(SAVE_SHARE_ROLE);
            this.mAccountName = savedInstanceState.getString(SAVE_ACCOUNT_NAME);
        }
        initData(view);
        updateUI();
        setFragmentResultListener();
        initLiveData();
        requestList();
    }

    /**
     * Registered with this fragment as lifecycle owner, so results are delivered only while it is
     * started, and handleFragmentResult decides by request code.
     */
    public void setFragmentResultListener() {
        FragmentManager fm = getFragmentManagerByType(1);
        if (fm != null) {
            fm.setFragmentResultListener("REQUEST_KEY_SHARE_WB", this, new FragmentResultListener() {
                @Override
                public final void onFragmentResult(String str, Bundle bundle) {
                    ZmWhiteboardShareDialog.this.handleFragmentResult(str, bundle);
                }
            });
        }
    }

    /**
     * Returns empty extras; the view model this dialog uses comes from the activity through
     * AnnoViewModelProvider.
     */
    @NonNull
    @MainThread
    @Override
    public CreationExtras getDefaultViewModelCreationExtras() {
        return CreationExtras.Empty.INSTANCE;
    }
}
