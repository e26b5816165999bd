/*
 * A non-cancelable alert dialog fragment with a fixed connection-error title and message and a
 * single OK button. showDialog adds it synchronously under the class name as fragment tag, but
 * only when FragmentShowUtil.shouldShow allows that tag. dismissDialog finds it by the same tag.
 * Once its view exists, the dialog closes itself if there is no ZmAnnotationMgr instance.
 */
package com.belrozo.annotate.newannoview;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.belrozo.annotate.ZmAnnotationMgr;

import us.zoom.proguard.FragmentShowUtil;
import us.zoom.proguard.ZmAlertDialog;
import us.zoom.videomeetings.R;

import androidx.lifecycle.viewmodel.CreationExtras;

public class ZmOpenWhiteboardBanDialog extends FragmentShowUtil {
    /**
     * The fully qualified class name is the shared tag that lets showDialog and dismissDialog find
     * the same instance in the support FragmentManager.
     */
    private static final String TAG_NAME = ZmOpenWhiteboardBanDialog.class.getName();

    public static void dismissDialog(FragmentActivity fragmentActivity) {
        Fragment iZmDialogFragment = fragmentActivity.getSupportFragmentManager().findFragmentByTag(TAG_NAME);
        // The instanceof check also rejects null, so calling this when no dialog is shown does
        // nothing.
        if (iZmDialogFragment instanceof ZmOpenWhiteboardBanDialog) {
            ((ZmOpenWhiteboardBanDialog) iZmDialogFragment).dismiss();
        }
    }

    public static void showDialog(FragmentActivity fragmentActivity) {
        FragmentManager supportFragmentManager = fragmentActivity.getSupportFragmentManager();
        if (shouldShow(supportFragmentManager, TAG_NAME, null)) {
            ZmOpenWhiteboardBanDialog dialog = new ZmOpenWhiteboardBanDialog();
            // An empty Bundle is still set because onCreateDialog falls back to an empty dialog
            // whenever its arguments are null.
            dialog.setArguments(new Bundle());
            // showNow commits the transaction immediately, so a dismissDialog call made right
            // after can already find the fragment.
            dialog.showNow(supportFragmentManager, TAG_NAME);
        }
    }

    @Override
    public void dismiss() {
        finishFragment(false);
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        Activity activity = getActivity();
        Bundle bundle = getArguments();
        // Without an activity or arguments, createEmptyDialog is returned so the method still
        // honours its @NonNull contract.
        if (activity == null || bundle == null) {
            return createEmptyDialog();
        }
        Dialog dialog = new ZmAlertDialog.ZMAlertDialogBuilder(activity).setTitle(R.string.zm_dashboard_connection_error_title_296308)
                .setMessage(activity.getString(R.string.zm_dashboard_connection_error_content_single_296308))
                .setCancelable(false)
                .setNegativeButton(R.string.zm_btn_ok, null)
                .create();
        // With setCancelable(false) this also blocks outside touches, so the OK button is the only
        // way to close the dialog from the UI.
        dialog.setCanceledOnTouchOutside(false);
        return dialog;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The dialog is removed as soon as its view is created when no annotation manager instance
        // exists.
        if (ZmAnnotationMgr.getInstance() == null) {
            dismiss();
        }
    }

    @NonNull
    @Override
    public CreationExtras getDefaultViewModelCreationExtras() {
        // Empty extras are returned here instead of extras built from the fragment's arguments or
        // activity.
        return CreationExtras.Empty.INSTANCE;
    }
}
