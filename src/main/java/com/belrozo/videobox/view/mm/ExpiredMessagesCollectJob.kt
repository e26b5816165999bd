/*
 * Suspends while passing each dismiss-request count from the fragment's view model to
 * ExpiredMessagesCollector.
 */
package com.belrozo.videobox.view.mm

internal suspend fun expiredMessagesCollectJob(
    fragment: MMRemindersFragment
) {
    fragment.viewModel.dismissRequestsFlow.collect(ExpiredMessagesCollector(fragment))
}
