/*
 * Stand-in for the meeting host's reminder time sheet (com.belrozo.videobox.view.mm.ReminderSheetFragment): the options in 20 minutes, 1 hour, 3 hours and tomorrow; picking one sets the reminder in the messenger core.
 */
package com.belrozo.videobox.view.mm

import android.app.Dialog
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import us.zoom.proguard.ChatMessengerInst
import us.zoom.proguard.ReminderRepositoryProvider

class ReminderSheetFragment : RemindMeSheetFragment() {
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val args = requireArguments()
        val labels = arrayOf("In 20 minutes", "In 1 hour", "In 3 hours", "Tomorrow")
        return AlertDialog.Builder(requireContext())
            .setSingleChoiceItems(labels, args.getInt("selected")) { dialog, which ->
                val session = args.getString("session") ?: return@setSingleChoiceItems
                ReminderRepositoryProvider.getRepository(ChatMessengerInst.getInstance()).setReminder(
                    session, args.getString("msgId") ?: "", args.getLong("svrTime"),
                    System.currentTimeMillis() + OFFSETS[which] * 1000L, null, which)
                dialog.dismiss()
            }.create()
    }
    companion object {
        private val OFFSETS = longArrayOf(1200, 3600, 10800, 86400)
        @JvmStatic fun newInstance(session: String, msgId: String, svrTime: Long, selected: Int, isUpdate: Boolean, action: Action): ReminderSheetFragment =
            ReminderSheetFragment().apply {
                arguments = Bundle().apply {
                    putString("session", session); putString("msgId", msgId); putLong("svrTime", svrTime)
                    putInt("selected", selected); putBoolean("update", isUpdate); putString("action", action.name)
                }
            }
    }
}
