package app.timetable

import app.mvp.MvpView
import co.valmera.app.data.model.timetable.TimetableEvent

/**
 * The timetable list's screen (the DI code's timetable.TimeTableView): a day's events, replacing
 * the list or added to it.
 */
interface PerformanceView : MvpView {
    fun onEventsLoaded(date: String?, clearData: Boolean, events: ArrayList<TimetableEvent>)
}
