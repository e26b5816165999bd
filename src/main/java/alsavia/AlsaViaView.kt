/*
 * Receives class-event pages, batch counts and a day's present and absent totals from the
 * presenter.
 */
package alsavia

import app.mvp.MvpView

interface AlsaViaView : MvpView {

    fun showClassEvents(isFirstPage: Boolean,totalStudentCount : Int?, totalStudentInBatch : Int?)

    fun showBatchCounts(totalStudentCount : Int?, totalStudentInBatch : Int?, loadCalled: Boolean?)

    fun showDaySummary(present: Int, absent: Int)
}
