/*
 * An alert dialog fragment shown when opening a whiteboard or document fails. Its arguments carry
 * a document id and a status code, and its message shows the last error code from
 * AnnoViewModelProvider. Retry reads privilege, enabled state and share source from
 * ZmVideoShareMgr and, depending on status, reopens content, shows the unavailable dialog or
 * resets document state. Cancel appears only for status 2 and 4. Showing and dismissing both use
 * the class name as fragment tag, and the dialog closes itself when its view is created if no
 * ZmAnnotationMgr instance exists.
 */
package com.belrozo.annotate.newannoview;

import android.app.Dialog;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.belrozo.annotate.ZmAnnotationMgr;

import us.zoom.core.helper.ZMLog;
import us.zoom.proguard.AnnoViewModelProvider;
import us.zoom.proguard.BundleUtils;
import us.zoom.proguard.DebugLogger;
import us.zoom.proguard.FragmentShowUtil;
import us.zoom.proguard.StringUtils;
import us.zoom.proguard.WhiteboardNavigator;
import us.zoom.proguard.ZmAlertDialog;
import us.zoom.proguard.ZmVideoShareMgr;
import us.zoom.uicommon.activity.ZMActivity;
import us.zoom.videomeetings.R;

import androidx.lifecycle.viewmodel.CreationExtras;

public class ZmOpenWhiteboardFailDialog extends FragmentShowUtil {
    /**
     * TAG is used only in log lines. TAG_NAME is the fragment tag.
     */
    public static final String TAG = "ZmOpenWhiteboardFailDialog";

    public static final String TAG_NAME = ZmOpenWhiteboardFailDialog.class.getName();
    private static final String KEY_DOC_ID = "KEY_DOC_ID";
    private static final String KEY_DOC_STATUS = "KEY_DOC_STATUS";

    /**
     * Returns true only when a matching fragment was found and dismissed, so callers can tell
     * whether anything was open.
     */
    public static boolean dismissDialog(@NonNull FragmentActivity fragmentActivity) {
        Fragment iZmDialogFragment = fragmentActivity.getSupportFragmentManager().findFragmentByTag(TAG_NAME);
        if (iZmDialogFragment instanceof ZmOpenWhiteboardFailDialog) {
            ((ZmOpenWhiteboardFailDialog) iZmDialogFragment).dismiss();
            return true;
        }
        return false;
    }

    /**
     * 打开白板或文档失败时的弹框，内容需要显示错误码
     */
    public static void showDialog(@NonNull FragmentActivity fragmentActivity, String docId, int status) {
        FragmentManager supportFragmentManager = fragmentActivity.getSupportFragmentManager();
        // When shouldShow refuses this tag, the docId and status passed in are discarded.
        if (!shouldShow(supportFragmentManager, TAG_NAME, null)) {
            return;
        }
        // docId may be null or empty and is stored as is, which is why the retry path tests it
        // with StringUtils.isEmpty.
        Bundle bundle = BundleUtils.create(KEY_DOC_ID, docId, KEY_DOC_STATUS, status);

        ZmOpenWhiteboardFailDialog dialog = new ZmOpenWhiteboardFailDialog();
        dialog.setArguments(bundle);
        dialog.showNow(supportFragmentManager, TAG_NAME);
    }

    @Override
    public void dismiss() {
        finishFragment(false);
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        FragmentActivity activity = getActivity();
        Bundle bundle = getArguments();
        if (activity == null || bundle == null) {
            return createEmptyDialog();
        }
        String docId = bundle.getString(KEY_DOC_ID);
        // getInt yields 0 when the key is absent. Because 0 matches none of 2, 4 or 6, Retry would
        // then close the dialog without any action and no Cancel button would be added.
        int status = bundle.getInt(KEY_DOC_STATUS);
        // The code shown to the user is read from AnnoViewModelProvider when the dialog is built,
        // not from status. Status only selects what the buttons do.
        int lastError = AnnoViewModelProvider.getLastError();
        ZMLog.i(TAG, "open docId=%s,status=%s,lastError=%d", docId, status, lastError);
        ZmAlertDialog.ZMAlertDialogBuilder builder = new ZmAlertDialog.ZMAlertDialogBuilder(activity).setTitle(R.string.zm_dashboard_connection_error_title_296308)
                .setMessage(activity.getString(R.string.zm_dashboard_connection_error_content_single_code_296308, String.valueOf(lastError)))
                .setCancelable(false)
                .setPositiveButton(R.string.zm_btn_retry, (dialog, which) -> {
                    ZmVideoShareMgr shareMgr = ZmVideoShareMgr.getInstance();
                    int privilege = shareMgr.getPrivilege();
                    boolean enabled = shareMgr.isEnabled();
                    ZMLog.i(TAG, "retry, docId=%s, privilege=%d, status = %d", docId, privilege, status);
                    // Status 2 never uses docId: if the whiteboard is ready it opens a whiteboard
                    // with an empty id, otherwise an activity that is a ZMActivity gets the
                    // unavailable dialog.
                    if (status == 2) {
                        if (AnnoViewModelProvider.isWhiteboardReady()) {
                            AnnoViewModelProvider.openWhiteboard("", privilege, enabled, shareMgr.getShareSource());
                        } else {
                            if (activity instanceof ZMActivity) {
                                WhiteboardNavigator.showUnavailableDialog((ZMActivity) activity);
                            }
                        }
                    } else if (status == 4) {
                        if (AnnoViewModelProvider.isWhiteboardReady()) {
                            // The target falls back from docId to the current doc id. For example,
                            // with docId "" and a current id of "abc" the document "abc" is
                            // opened, and if both are empty a whiteboard with an empty id is
                            // opened instead.
                            String target = docId;
                            if (StringUtils.isEmpty(docId)) {
                                target = AnnoViewModelProvider.getCurrentDocId();
                            }
                            if (StringUtils.isEmpty(target)) {
                                AnnoViewModelProvider.openWhiteboard("", privilege, enabled, shareMgr.getShareSource());
                            } else {
                                AnnoViewModelProvider.openDocument(target, privilege, enabled, shareMgr.getShareSource());
                            }
                        } else {
                            if (activity instanceof ZMActivity) {
                                WhiteboardNavigator.showUnavailableDialog((ZMActivity) activity);
                            }
                        }
                    } else if (status == 6) {
                        // Status 6 needs no readiness check. A non-empty pending doc id clears and
                        // then resets the doc state, in that order; otherwise updateState(false)
                        // runs.
                        if (!StringUtils.isEmpty(AnnoViewModelProvider.getPendingDocId())) {
                            AnnoViewModelProvider.clearDocState();
                            AnnoViewModelProvider.resetDocState();
                        } else {
                            AnnoViewModelProvider.updateState(false);
                        }
                    }
                });
        // Only status 2 and 4 get Cancel. For any other status Retry is the only button, because
        // the dialog can't be cancelled by back or by an outside touch.
        if (status == 2 || status == 4) {
            builder.setNegativeButton(R.string.zm_btn_cancel, (dialog, which) -> {
                // Cancel uses the pending doc id test of the status 6 branch, but it only resets
                // and does not first clear the doc state.
                if (!StringUtils.isEmpty(AnnoViewModelProvider.getPendingDocId())) {
                    AnnoViewModelProvider.resetDocState();
                } else {
                    AnnoViewModelProvider.updateState(false);
                }
            });
        }
        Dialog dialog = builder.create();
        // A null result from the builder is logged and replaced with createEmptyDialog to keep the
        // @NonNull return.
        if (dialog != null) {
            dialog.setCanceledOnTouchOutside(false);
            return dialog;
        } else {
            DebugLogger.log("create dialog type error");
            return createEmptyDialog();
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (ZmAnnotationMgr.getInstance() == null) {
            dismiss();
        }
    }

    @NonNull
    @Override
    public CreationExtras getDefaultViewModelCreationExtras() {
        return CreationExtras.Empty.INSTANCE;
    }
}
