package timetable

import android.os.Bundle
import app.timetable.PerformanceView
import app.timetable.TimetablePresenter
import co.valmera.app.data.network.retrofit.RetrofitException
import co.valmera.app.ui.base.BasePresenter
import data.DataManager
import io.reactivex.disposables.CompositeDisposable
import scheduler.SchedulerProvider
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.HashSet
import java.util.Locale
import javax.inject.Inject

/**
 * The timetable of a day (GET v2/events?date): its classes, tests and events, a page at a time
 * after the [setEventCount] events already shown, optionally only those of the batches in ids. The
 * date checks compare with the device's clock; "yyyy-MM-dd" dates and "HH:mm[:ss]" times.
 */
class TimeTablePresenterImpl<V : PerformanceView> @Inject constructor(
    dataManager: DataManager,
    schedulerProvider: SchedulerProvider,
    compositeDisposable: CompositeDisposable
) : BasePresenter<V>(dataManager, schedulerProvider, compositeDisposable), TimetablePresenter<V> {

    private var eventCount = 0
    private var loading = false
    private var empty = true

    override fun loadEvents(startDate: String?, endDate: String?, ids: HashSet<Int>?, tzOffset: Int, includeLive: Boolean) {
        loading = true
        val offset = eventCount
        mvpView.showProgress()
        compositeDisposable.add(
            dataManager.getTimetableEvents(dataManager.getAccessToken(), startDate, null, PAGE, offset, null,
                ids?.takeIf { it.isNotEmpty() }?.sorted()?.joinToString(","), if (includeLive) 1 else 0)
                .subscribeOn(schedulerProvider.io())
                .observeOn(schedulerProvider.ui())
                .subscribe({
                    loading = false
                    if (!isViewAttached) return@subscribe
                    mvpView.hideProgress()
                    val events = it.data.list
                    empty = offset == 0 && events.isEmpty()
                    mvpView.onEventsLoaded(startDate, offset == 0, events)
                    if (empty) mvpView.showEmptyView()
                }, {
                    loading = false
                    if (!isViewAttached) return@subscribe
                    mvpView.hideProgress()
                    val exception = it as? RetrofitException
                    if (exception?.code == 401) handleError(exception, Bundle().apply {
                        putString(PARAM_DATE, startDate); putInt(PARAM_INCLUDE_LIVE, if (includeLive) 1 else 0)
                        putIntegerArrayList(PARAM_IDS, ids?.let { s -> ArrayList(s) })
                    }, LOAD_EVENTS_API)
                    else mvpView.onError(exception?.errorMessage ?: it.message ?: "")
                })
        )
    }

    override fun onAuthRefreshed(action: Bundle?, bundle: String?) {
        if (bundle == LOAD_EVENTS_API && action != null) loadEvents(action.getString(PARAM_DATE), null,
            action.getIntegerArrayList(PARAM_IDS)?.let { HashSet(it) }, 0, action.getInt(PARAM_INCLUDE_LIVE) == 1)
    }

    override fun setEventCount(eventCount: Int) {
        this.eventCount = eventCount
    }

    override fun isLoading(): Boolean = loading

    override fun isEmpty(): Boolean = empty

    /**
     * Whether now lies in the event's window: for a daily event ([isDaily], no dates) between the
     * times on [dateString] when that is today; else between startDate startTime and endDate endTime.
     */
    override fun isWithinRange(dateString: String?, startTime: String?, endTime: String?, startDate: String?, endDate: String?, outPut: String?, isDaily: Boolean): Boolean {
        val day = if (isDaily) dateString else null
        val from = dateTime(if (isDaily) day else startDate, startTime) ?: return false
        val to = dateTime(if (isDaily) day else endDate, endTime) ?: return false
        val now = Date()
        return !now.before(from) && !now.after(to)
    }

    /** True when today is not after [dateString] (the day is today or to come); false when it does not parse. */
    override fun isBeforeToday(dateString: String?, outPut: String?): Boolean {
        val day = day(dateString, outPut) ?: return false
        return !today().after(day)
    }

    /** True when [dateString] is a day before today. */
    override fun isDatePast(dateString: String?, outPut: String?): Boolean {
        val day = day(dateString, outPut) ?: return false
        return day.before(today())
    }

    /** "yyyy-MM-dd" as "EEE, dd MMM yyyy"; as it came when it does not parse. */
    override fun formatDate(date: String?): String =
        day(date, DATE)?.let { SimpleDateFormat("EEE, dd MMM yyyy", Locale.US).format(it) } ?: date.orEmpty()

    private fun day(value: String?, pattern: String?): Date? = try {
        value?.let { SimpleDateFormat(pattern ?: DATE, Locale.US).apply { isLenient = false }.parse(it) }
    } catch (e: ParseException) {
        null
    }

    private fun dateTime(date: String?, time: String?): Date? {
        if (date == null || time == null) return null
        val pattern = if (time.count { it == ':' } >= 2) "$DATE HH:mm:ss" else "$DATE HH:mm"
        return day("$date $time", pattern)
    }

    private fun today(): Date = Calendar.getInstance().apply {
        set(Calendar.HOUR_OF_DAY, 0); set(Calendar.MINUTE, 0); set(Calendar.SECOND, 0); set(Calendar.MILLISECOND, 0)
    }.time

    companion object {
        const val DATE = "yyyy-MM-dd"
        const val PAGE = 50
        const val LOAD_EVENTS_API = "LOAD_EVENTS_API"
        const val PARAM_DATE = "PARAM_DATE"
        const val PARAM_IDS = "PARAM_IDS"
        const val PARAM_INCLUDE_LIVE = "PARAM_INCLUDE_LIVE"
    }
}
