/*
 * Stand-in for the meeting host's progress dialog (renamed us.zoom.proguard.WaitingDialog): a
 * message in a dialog.
 */
package us.zoom.proguard;

import android.app.Dialog;
import android.os.Bundle;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

public class WaitingDialog extends DialogFragment {
    public static WaitingDialog newInstance(int message) {
        WaitingDialog dialog = new WaitingDialog();
        Bundle args = new Bundle();
        args.putInt("message", message);
        dialog.setArguments(args);
        return dialog;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return new AlertDialog.Builder(requireContext()).setMessage(requireArguments().getInt("message")).create();
    }
}
