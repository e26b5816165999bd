/*
 * Declares the view contract that shows a page of batches and says whether it replaces the list.
 */
package app.batchlist

import app.mvp.MvpView
import co.valmera.app.data.model.batchV2.BatchesListingModel

interface BatchListMvpView : MvpView {
    fun showBatches(batches: BatchesListingModel.TotalBatchesNew, clearBatches: Boolean)
}
