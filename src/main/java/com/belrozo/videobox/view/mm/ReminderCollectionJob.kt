/*
 * Launches three sibling coroutines in the scope so the scroll, toast and expired-message flows
 * are collected concurrently, and cancelling the scope stops all three.
 */
package com.belrozo.videobox.view.mm

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

internal fun CoroutineScope.reminderCollectionJob(fragment: MMRemindersFragment) {
    launch { scrollPositionCollectJob(fragment) }
    launch { toastMessageCollectJob(fragment) }
    launch { expiredMessagesCollectJob(fragment) }
}
