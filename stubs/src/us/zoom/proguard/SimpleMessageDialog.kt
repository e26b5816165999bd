/*
 * Stand-in for the meeting host's one-message dialog (renamed us.zoom.proguard.SimpleMessageDialog).
 */
package us.zoom.proguard

import android.app.Dialog
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment

class SimpleMessageDialog : DialogFragment() {
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog =
        AlertDialog.Builder(requireContext()).setMessage(requireArguments().getInt("message")).setPositiveButton(android.R.string.ok, null).create()
    companion object {
        @JvmStatic fun newInstance(message: Int, finishActivity: Boolean): SimpleMessageDialog =
            SimpleMessageDialog().apply { arguments = Bundle().apply { putInt("message", message) } }
    }
}
