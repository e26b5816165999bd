/*
 * Suspends while passing each highlight-request index from the view model to
 * ScrollPositionCollector.
 */
package com.belrozo.videobox.view.mm

internal suspend fun scrollPositionCollectJob(
    fragment: MMRemindersFragment
) {
    fragment.viewModel.highlightRequestsFlow.collect(ScrollPositionCollector(fragment))
}
