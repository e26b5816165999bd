/*
 * Declares the presenter calls for a batch detail screen: three fetches keyed by batch code, plus
 * a resources feature flag.
 */
package app.batchdetail

import app.mvp.MvpPresenter

interface BatchDetailContract<V : BatchDetailView> : MvpPresenter<V> {
    fun fetchResourceStatus(youtubeVideoId: String, batchCode: String)
    fun fetchBatchDetail(batchCode: String)
    fun fetchTabSettings(batchCode: String)
    val isResourcesEnabled: Boolean
}
