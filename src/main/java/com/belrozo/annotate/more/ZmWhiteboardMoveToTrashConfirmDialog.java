/*
 * Asks the user to confirm moving a whiteboard document to the trash, and on confirmation passes
 * the document name to ZmAnnoUtils.moveToTrash. newInstance stores the name in the fragment
 * arguments, and onCreateDialog reads it back to build the alert. dismissDialog looks the dialog
 * up by the class-name tag, so it only finds an instance that was added under TAG_NAME.
 */
package com.belrozo.annotate.more;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.belrozo.annotate.ZmAnnotationMgr;
import com.belrozo.annotate.data.ZmAnnoUtils;

import us.zoom.proguard.FragmentShowUtil;
import us.zoom.proguard.ZmAlertDialog;
import us.zoom.videomeetings.R;

import androidx.lifecycle.viewmodel.CreationExtras;

public class ZmWhiteboardMoveToTrashConfirmDialog extends FragmentShowUtil {
    /**
     * Fully qualified class name, used as the fragment manager tag that dismissDialog searches
     * for.
     */
    private static final String TAG_NAME;
    /**
     * Bundle key written by newInstance and read back in onCreateDialog.
     */
    private static final String ARG_DOC_NAME = "doc_name";

    static {
        TAG_NAME = ZmWhiteboardMoveToTrashConfirmDialog.class.getName();
    }

    public ZmWhiteboardMoveToTrashConfirmDialog() {
        super();
    }

    public static void dismissDialog(FragmentActivity activity) {
        Fragment dialog = activity.getSupportFragmentManager().findFragmentByTag(ZmWhiteboardMoveToTrashConfirmDialog.TAG_NAME);
        // The instanceof check skips any other fragment that happens to be registered under the
        // same tag.
        if (dialog != null && dialog instanceof ZmWhiteboardMoveToTrashConfirmDialog) {
            ((ZmWhiteboardMoveToTrashConfirmDialog) dialog).dismiss();
        }
    }

    /**
     * The name goes into the arguments rather than a field because the framework restores fragment
     * arguments when it recreates the fragment.
     */
    public static ZmWhiteboardMoveToTrashConfirmDialog newInstance(String docName) {
        ZmWhiteboardMoveToTrashConfirmDialog moveDocToTrashDlg = new ZmWhiteboardMoveToTrashConfirmDialog();
        moveDocToTrashDlg.setCancelable(true);
        Bundle args = new Bundle();
        args.putString(ARG_DOC_NAME, docName);
        moveDocToTrashDlg.setArguments(args);
        return moveDocToTrashDlg;
    }

    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        Bundle args = getArguments();
        // Without arguments or an attached activity there is neither a name nor a context for the
        // alert, so a placeholder dialog is returned.
        if (args == null || getActivity() == null) {
            return createEmptyDialog();
        }

        ZmAnnotationMgr annotationMgr = ZmAnnotationMgr.getInstance();
        if (annotationMgr == null) {
            // The dialog removes itself but still returns an empty dialog, because onCreateDialog
            // must return a dialog object.
            dismiss();
            return createEmptyDialog();
        }

        // The listener below captures this local, so the name is fixed when the dialog is built.
        String docName = args.getString(ARG_DOC_NAME);
        return new ZmAlertDialog.ZMAlertDialogBuilder(getActivity())
                .a(getString(R.string.zm_whiteboard_more_actions_move_to_trash_confirm_msg_385207))
                .i(R.string.zm_whiteboard_more_actions_move_to_trash_385207)
                .c(R.string.zm_whiteboard_more_actions_move_to_trash_385207,
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int id) {
                                // This runs only from the move-to-trash button; the cancel button
                                // registers a null listener, so cancelling moves nothing.
                                ZmAnnoUtils.moveToTrash(docName);
                            }
                        })
                .a(R.string.zm_btn_cancel_160917, null)
                .a();
    }

    /**
     * View models created through the default factory get empty extras here instead of whatever
     * the base fragment would supply.
     */
    @NonNull
    @Override
    public CreationExtras getDefaultViewModelCreationExtras() {
        return CreationExtras.Empty.INSTANCE;
    }
}
