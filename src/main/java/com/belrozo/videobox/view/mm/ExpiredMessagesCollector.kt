/*
 * Turns each count from the dismiss flow into a pluralized alert saying how many messages are no
 * longer available, and replaces any dialog the fragment already holds.
 */
package com.belrozo.videobox.view.mm

import kotlinx.coroutines.flow.FlowCollector
import us.zoom.proguard.AlertDialogUtil
import us.zoom.videomeetings.R

class ExpiredMessagesCollector(
    private val fragment: MMRemindersFragment
) : FlowCollector<Int> {

    override suspend fun emit(value: Int) {
        showExpiredDialog(value)
    }

    private fun showExpiredDialog(count: Int) {
        // A count of zero or less, or a fragment with no context, shows nothing, and this check
        // also keeps requireContext from failing.
        if (count <= 0 || fragment.context == null) {
            return
        }
        val message = fragment.requireContext().resources.getQuantityString(
            R.plurals.zm_mm_reminders_messages_no_longer_available_285622,
            count,
            count
        )
        // The old dialog is dismissed first so only one stays on screen, and the new one is stored
        // for the next emission to replace.
        fragment.waitingDialog?.dismiss()
        fragment.waitingDialog = AlertDialogUtil.createDialog(
            fragment.requireActivity(),
            message
        )
    }

}
