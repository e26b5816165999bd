/*
 * Presenter contract for the timetable screen. It covers loading events for a date range with an
 * id filter, time-zone offset and live flag, tracking load and empty state, and date checks the
 * adapter uses for status labels.
 */
package app.timetable

import app.mvp.MvpPresenter
import java.util.HashSet

interface TimetablePresenter<V : PerformanceView> : MvpPresenter<V> {
    fun loadEvents(startDate: String?, endDate: String?, ids: HashSet<Int>?, tzOffset: Int, includeLive: Boolean)
    fun setEventCount(eventCount: Int)
    fun isLoading(): Boolean
    fun isEmpty(): Boolean

    /**
     * The adapter passes null dates with isDaily true when an event lacks dates.
     */
    fun isWithinRange(dateString: String?, startTime: String?, endTime: String?, startDate: String?, endDate: String?, outPut: String?, isDaily: Boolean): Boolean

    fun isBeforeToday(dateString: String?, outPut: String?): Boolean

    fun isDatePast(dateString: String?, outPut: String?): Boolean

    fun formatDate(date: String?): String
}
