/*
 * Declares the callbacks BatchEventPresenter uses to report batches, saved or updated events, and
 * a missing batch selection.
 */
package batchevent

import co.valmera.app.data.model.base.BatchBaseModel
import app.mvp.MvpView

interface BatchEventView : MvpView {
    fun onEventSaved(fromFreeContent: Boolean, shareEventDetailsSms: Boolean?)
    fun showBatches(arrayList: ArrayList<BatchBaseModel>)
    fun onEventUpdated()
    fun showSelectBatchError()
}
