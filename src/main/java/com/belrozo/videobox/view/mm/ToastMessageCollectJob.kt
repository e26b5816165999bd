/*
 * Suspends while passing each badge-request value from the view model to ToastMessageCollector.
 */
package com.belrozo.videobox.view.mm

internal suspend fun toastMessageCollectJob(
    fragment: MMRemindersFragment
) {
    fragment.viewModel.badgeRequestsFlow.collect(ToastMessageCollector(fragment))
}
