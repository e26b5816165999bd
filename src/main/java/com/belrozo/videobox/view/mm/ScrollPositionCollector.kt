/*
 * Smooth-scrolls the reminders list to each index that the highlight flow emits.
 */
package com.belrozo.videobox.view.mm

import kotlinx.coroutines.flow.FlowCollector

class ScrollPositionCollector(
    private val fragment: MMRemindersFragment
) : FlowCollector<Int> {

    override suspend fun emit(value: Int) {
        scrollToPosition(value)
    }

    private fun scrollToPosition(index: Int) {
        // Negative indexes are skipped, and a null binding or list also makes the call do nothing.
        if (index >= 0) {
            fragment.binding?.remindersList?.smoothScrollToPosition(index)
        }
    }

}
