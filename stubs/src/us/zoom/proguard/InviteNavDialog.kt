/*
 * Stand-in for the meeting host's invite dialogs (renamed us.zoom.proguard.InviteNavDialog): the share-invite-link dialog of a channel.
 */
package us.zoom.proguard

import android.app.Dialog
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager

open class InviteNavDialog {
    /** Shows the channel's invite link with its time to live (seconds). */
    class ShareInviteLinkDialog : DialogFragment() {
        override fun onCreateDialog(savedInstanceState: Bundle?): Dialog = AlertDialog.Builder(requireContext())
            .setTitle(requireArguments().getString("sessionId"))
            .setMessage(requireArguments().getString("link"))
            .setPositiveButton(android.R.string.ok, null)
            .create()

        fun show(fm: FragmentManager) = show(fm, "ShareInviteLinkDialog")
    }

    open fun getShareInviteLinkDialog(sessionId: String, link: String, ttl: Long): ShareInviteLinkDialog =
        ShareInviteLinkDialog().apply { arguments = Bundle().apply { putString("sessionId", sessionId); putString("link", link); putLong("ttl", ttl) } }
}
