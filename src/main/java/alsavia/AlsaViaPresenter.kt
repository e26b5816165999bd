/*
 * Loads class events for one batch a page at a time through the data manager, running the request
 * on the io scheduler. Results come back on the ui scheduler to onTimingsLoaded or
 * onTimingsFetchFailed. fetchClassEvents reads selectedDay, selectedId and pageOffset when it
 * builds the request, so the selected day and id should be set before it runs. Loaded timings and
 * selected dates stay in presenter state that the view reads back after showClassEvents. A failure
 * stores the request arguments in a Bundle so onRetry can repeat the request as a first page.
 */
package alsavia

import android.os.Bundle
import app.ui.view.AppUtils
import app.ui.view.DateConstants
import co.valmera.app.ValmeraApplication
import co.valmera.app.data.model.batch.batchtiming.BatchTimingModel
import co.valmera.app.data.model.batch.overview.Timing
import co.valmera.app.data.model.calendarview.VerticalDayModelSelected
import co.valmera.app.data.network.retrofit.RetrofitException
import co.valmera.app.ui.base.BasePresenter
import co.nick.ttqov.R
import data.DataManager
import scheduler.SchedulerProvider
import io.reactivex.disposables.CompositeDisposable
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale
import javax.inject.Inject

class AlsaViaPresenter<V : AlsaViaView> @Inject constructor(dataManager: DataManager,
                                                                         schedulerProvider: SchedulerProvider,
                                                                         compositeDisposable: CompositeDisposable) :
        BasePresenter<V>(dataManager, schedulerProvider, compositeDisposable), AlsaViaContract<V> {


    /**
     * Offset sent with the next request; it only grows by PAGE_SIZE after a full page and returns
     * to 0 in resetPaging.
     */
    private var pageOffset: Int = 0
    private var isLoading: Boolean = false
    private var selectedDay: VerticalDayModelSelected? = null
    private var timings: ArrayList<Timing>
    private var selectedDates: ArrayList<String>
    /**
     * Sent unchanged with every class-event request; it stays "0" until setSelectedId replaces it.
     */
    private var selectedId: String = "0"
    private val PAGE_SIZE = 50
    private var hasMoreData: Boolean = false

    companion object {
        private const val PARAM_BATCH_ID = "PARAM_BATCH_ID"
        private const val API_TIMINGS_FOR_DAY = "FETCH_CLASS_EVENTS"
        private const val PARAM_RESET_DATES = "PARAM_RESET_DATES"
        private const val PARAM_SEARCH = "PARAM_SEARCH"
    }

    init {
        timings = ArrayList()
        selectedDates = ArrayList()
        // Starts true, replacing the false field default, so the first page is treated as possibly
        // followed by more.
        hasMoreData = true
    }


    private fun onTimingsLoaded(isReset: Boolean, isFirstPage: Boolean, batchTimingModel: BatchTimingModel?) {
        if (!isViewAttached) return

        view.clearInput()

        isLoading = false


        // A reset replaces the known dates with this response's list. Otherwise the new dates are
        // appended and distinct keeps the first copy of each, so [a, b] plus [b, c] becomes [a, b,
        // c].
        if (isReset) {
            selectedDates = batchTimingModel?.data?.selectedDates ?: ArrayList()
        } else {
            selectedDates.addAll(batchTimingModel?.data?.selectedDates ?: ArrayList())
            selectedDates = ArrayList(selectedDates.distinct())
        }

        // Missing data or missing counts reach the view as -1.
        val totalStudentCount = batchTimingModel?.data?.totalStudentCount
                ?: -1
        val totalStudentInBatch = batchTimingModel?.data?.totalStudentInBatch
                ?: -1

        if (batchTimingModel?.data?.timings != null) {
            // Each page replaces timings rather than adding to it. A page of 50 items moves
            // pageOffset from 0 to 50 and keeps hasMoreData true. A page of 49 or fewer ends
            // paging without moving the offset.
            timings = batchTimingModel.data?.timings ?: ArrayList<Timing>()
            if (timings.size < PAGE_SIZE) {
                hasMoreData = false
            } else {
                hasMoreData = true
                pageOffset += PAGE_SIZE
            }
            view.showClassEvents(isFirstPage, totalStudentCount, totalStudentInBatch)
        } else {
            // With no timings list the view only gets the counts, with loadCalled false, and the
            // paging state is left unchanged.
            view.showBatchCounts(totalStudentCount, totalStudentInBatch, false)
        }

    }

    private fun onTimingsFetchFailed(batchId: Int, isReset: Boolean, search: String?, throwable: Throwable) {
        if (!isViewAttached) return

        // The -1 counts and loadCalled true tell the view that this load failed.
        view.showBatchCounts(-1, -1, true)


        val bundle = Bundle()
        bundle.putInt(PARAM_BATCH_ID, batchId)
        bundle.putBoolean(PARAM_RESET_DATES, isReset)
        bundle.putString(PARAM_SEARCH, search)
        // onRetry reads this bundle and tag back. A throwable that is not a RetrofitException is
        // passed as null.
        handleError(throwable as? RetrofitException, bundle, API_TIMINGS_FOR_DAY)

        view.clearInput()
    }

    /**
     * If parsing throws, the error is printed and the returned calendar keeps the current date and
     * time from Calendar.getInstance.
     */
    override fun parseDate(sourceDate: String?, format: String): Calendar {
        val calendar = Calendar.getInstance()
        val sdf = SimpleDateFormat(format, Locale.getDefault())
        try {
            calendar.time = sdf.parse(sourceDate)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return calendar
    }

    override fun getSelectedDay(): VerticalDayModelSelected? {
        return selectedDay
    }

    override fun setSelectedDay(selectedDay: VerticalDayModelSelected) {
        this.selectedDay = selectedDay
    }

    override fun setSelectedId(id: String) {
        this.selectedId = id
    }


    override fun getSelectedDates(): java.util.ArrayList<String> {
        return selectedDates
    }

    override fun getTimings(): java.util.ArrayList<Timing> {
        return timings
    }

    override fun isHasMoreData(): Boolean {
        return hasMoreData
    }

    fun setHasMoreData(hasMoreData: Boolean) {
        this.hasMoreData = hasMoreData
    }

    override fun isLoading(): Boolean {
        return isLoading
    }

    override fun setLoading(loading: Boolean) {
        isLoading = loading
    }

    /**
     * Returns the index of the last day whose date equals the selected day's date, or 0 when none
     * matches. With no selected day, a day whose date is null matches.
     */
    override fun findSelectedDayIndex(days: ArrayList<VerticalDayModelSelected>): Int {
        var x: Int = 0
        days.forEachIndexed { index, day ->
            if (day.date == selectedDay?.date) {
                x = index
            }
        }
        return x
    }


    /**
     * Sets isLoading before the request and resets paging on a first page, so that request carries
     * offset 0. isReset only decides in onTimingsLoaded whether the selected dates are replaced or
     * merged.
     */
    override fun fetchClassEvents(batchId: Int, isReset: Boolean, isFirstPage: Boolean, search: String?) {
        view.hideProgress()

        isLoading = true

        if (isFirstPage) {
            resetPaging()
        }

        compositeDisposable.add(dataManager.getClassEvents(dataManager.accessToken, batchId, selectedDay?.date,
                selectedId, PAGE_SIZE, pageOffset, search)
                .subscribeOn(schedulerProvider.io())
                .observeOn(schedulerProvider.ui())
                .subscribe({ batchTimingModel -> onTimingsLoaded(isReset, isFirstPage, batchTimingModel) },
                        { throwable -> onTimingsFetchFailed(batchId, isReset, search, throwable) }))
    }

    fun resetPaging() {
        pageOffset = 0
        hasMoreData = true
    }

    /**
     * The selected day's yyyy-MM-dd date is the anchor; if it cannot be parsed, parseDate falls
     * back to the current date.
     */
    override fun getAttendanceDays(batchStartDate: Date): java.util.ArrayList<VerticalDayModelSelected> {
        return AppUtils.getAttendanceDaysList(parseDate(selectedDay?.date, "yyyy-MM-dd"),
                7, selectedDates, batchStartDate)
    }


    override fun onRetry(bundle: Bundle?, tag: String?) {
        if (API_TIMINGS_FOR_DAY == tag) {
            // Bundle.getInt gives 0 for an absent key, so -1 appears only when the bundle itself
            // is null. Without a bundle the retry also resets the selected dates.
            val batchId = bundle?.getInt(PARAM_BATCH_ID) ?: -1
            val isReset = bundle?.getBoolean(PARAM_RESET_DATES) ?: true
            // A missing bundle or search value leaves the search term null.
            val search = bundle?.getString(PARAM_SEARCH)
            // Retries always load as a first page, so they restart at offset 0.
            fetchClassEvents(batchId, isReset, true, search)
        }
    }

    override fun formatDate(sourceDate: String): String {
        // Converts a yyyy-MM-dd date into a pattern built by filling a string resource with EEEE,
        // the full weekday name, and DateConstants.dateFormat.
        return DateConstants.convertDateFormat(sourceDate, "yyyy-MM-dd",
                String.format(Locale.getDefault(), ValmeraApplication.instance.getString(R.string.comma_separated_full_day_full_date),
                        "EEEE",
                        DateConstants.dateFormat))
    }

    override fun isCurrentBatch(batchId: Int): Boolean {
        return batchId == dataManager.currentBatchId
    }

}
