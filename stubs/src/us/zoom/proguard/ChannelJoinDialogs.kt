/*
 * Stand-in for the meeting host's channel join dialog (renamed us.zoom.proguard.ChannelJoinDialogs): joining answers the room to the caller under its result key.
 */
package us.zoom.proguard

import android.app.Dialog
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import com.belrozo.videobox.view.mm.MMZoomXMPPRoom

object ChannelJoinDialogs {
    @JvmStatic fun show(fm: FragmentManager, sessionId: String, groupName: String?, resultKey: String, requestCode: Int) {
        JoinDialog().apply { arguments = Bundle().apply { putString("session", sessionId); putString("name", groupName); putString("key", resultKey) } }
            .show(fm, JoinDialog::class.java.name)
    }

    class JoinDialog : DialogFragment() {
        override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
            val args = requireArguments()
            return AlertDialog.Builder(requireContext()).setTitle(args.getString("name"))
                .setPositiveButton(android.R.string.ok) { _, _ ->
                    parentFragmentManager.setFragmentResult(args.getString("key")!!,
                        Bundle().apply { putSerializable("room", MMZoomXMPPRoom(args.getString("session"), args.getString("name"))) })
                }.setNegativeButton(android.R.string.cancel, null).create()
        }
    }
}
