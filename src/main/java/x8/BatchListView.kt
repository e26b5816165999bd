/*
 * Callbacks the batch list presenter drives: showing batches or batch progress, the empty state,
 * and confirmations after adding, changing status or removing.
 */
package x8

import app.mvp.MvpView
import co.valmera.app.data.model.base.BatchBaseModel
import co.valmera.app.data.model.studentprofile.batch.BatchProgressModel

interface BatchListView : MvpView {
    fun onAddSuccess()
    fun showBatches(batches: ArrayList<BatchBaseModel>)
    fun onStatusUpdated()
    fun onRemoveSuccess()
    fun showEmptyState()
    fun showBatchProgress(data: ArrayList<BatchProgressModel>)
    /** Loads again after a failure. */
    fun onRetry() {}
}
