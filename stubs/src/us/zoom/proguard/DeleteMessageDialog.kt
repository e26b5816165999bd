/*
 * Stand-in for the meeting host's message delete confirmation (renamed us.zoom.proguard.DeleteMessageDialog): deleting removes the message from its session in the messenger core.
 */
package us.zoom.proguard

import android.app.Dialog
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment

class DeleteMessageDialog : DialogFragment() {
    private var titleRes = 0
    private var messageRes = 0
    private var confirmRes = 0
    fun setTitleRes(res: Int) { titleRes = res }
    fun setMessageRes(res: Int) { messageRes = res }
    fun setConfirmButtonRes(res: Int) { confirmRes = res }
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val args = requireArguments()
        val b = AlertDialog.Builder(requireContext())
        if (titleRes != 0) b.setTitle(titleRes)
        if (messageRes != 0) b.setMessage(messageRes)
        return b.setPositiveButton(if (confirmRes != 0) confirmRes else android.R.string.ok) { _, _ ->
            ChatMessengerInst.getInstance().zoomMessenger?.getSessionById(args.getString("session"))
                ?.messages?.removeAll { it.messageID == args.getString("message") }
        }.setNegativeButton(android.R.string.cancel, null).create()
    }
    companion object {
        @JvmStatic fun newInstance(messageId: String?, sessionId: String?): DeleteMessageDialog =
            DeleteMessageDialog().apply { arguments = Bundle().apply { putString("message", messageId); putString("session", sessionId) } }
    }
}
