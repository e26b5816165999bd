/*
 * Declares the presenter operations for a paged listing of class events in one batch. The view
 * reads and sets the selected day, id and loading flag, and asks for attendance days and formatted
 * dates. It calls fetchClassEvents to load pages, whose results it then reads back through
 * getTimings and getSelectedDates.
 */
package alsavia

import app.mvp.MvpPresenter
import co.valmera.app.data.model.batch.overview.Timing
import co.valmera.app.data.model.calendarview.VerticalDayModelSelected
import java.util.Calendar
import java.util.Date

interface AlsaViaContract<V : AlsaViaView> : MvpPresenter<V> {

    fun parseDate(sourceDate: String?, format: String): Calendar
    fun getSelectedDay(): VerticalDayModelSelected?
    fun setSelectedDay(selectedDay: VerticalDayModelSelected)
    fun setSelectedId(id: String)
    fun getSelectedDates(): java.util.ArrayList<String>
    fun getTimings(): java.util.ArrayList<Timing>
    fun isHasMoreData(): Boolean
    fun isLoading(): Boolean
    fun setLoading(loading: Boolean)

    fun findSelectedDayIndex(days: java.util.ArrayList<VerticalDayModelSelected>): Int
    fun fetchClassEvents(batchId: Int, isReset: Boolean, isInitialLoad: Boolean, search: String?)
    fun getAttendanceDays(batchStartDate: Date): java.util.ArrayList<VerticalDayModelSelected>
    fun formatDate(sourceDate: String): String
    fun isCurrentBatch(batchId: Int): Boolean

}
