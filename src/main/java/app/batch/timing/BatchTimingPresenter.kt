/*
 * Declares the batch timing presenter's calls for class deletion, the current-batch check,
 * fetching timings and reading the loaded timings.
 */
package app.batch.timing

import app.mvp.MvpPresenter
import co.valmera.app.data.model.batch.overview.Timing

interface BatchTimingPresenter<V : BatchTimingView> : MvpPresenter<V> {
    fun deleteClass(class_id: Int)
    fun isCurrentBatch(batchId: Int): Boolean
    fun fetchTimings(day: Int, batchId: Int)
    fun getTimings(): ArrayList<Timing>
}
