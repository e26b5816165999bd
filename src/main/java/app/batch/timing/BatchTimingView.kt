/*
 * Declares the callbacks a batch timing screen provides for progress, deletion results and timing
 * lists.
 */
package app.batch.timing

import app.mvp.MvpView

interface BatchTimingView : MvpView {
    override fun showProgress()
    fun onDeleteFinished()
    fun showClassId(class_id: Int)
    fun showDeleteSuccess()
    fun showTimings()
    fun showEmptyState()

}
