/*
 * Loads paged class timings for a batch and day, and deletes a class, publishing each request's
 * loading, success or error state through LiveData. fetchTimings resets paging on a fresh call,
 * then sends the filters with pageSize and offset to DataManager on the io scheduler.
 * onTimingsLoaded publishes the page and advances offset only when a full page came back. Failures
 * go to the delegated BaseView's handleError with a caller tag, and onAuthRefreshed uses that tag
 * to rerun deleteClass or a fresh fetchTimings. Each request reads batchId, selectedDay,
 * statusFilter, searchQuery and classId at the moment it is sent.
 */
package timing.ui

import android.app.Application
import android.os.Bundle
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.mvp.CommonView
import app.mvp.NetworkErrorWrapper
import app.mvp.Resource
import app.ui.view.DateConstants
import co.valmera.app.ValmeraApplication
import co.valmera.app.data.model.base.BaseResponseModel
import co.valmera.app.data.model.batch.batchtiming.BatchTimingModel
import co.valmera.app.data.model.batch.overview.Timing
import co.valmera.app.data.model.calendarview.VerticalDayModelSelected
import co.valmera.app.data.network.retrofit.RetrofitException
import co.valmera.app.ui.base.BaseView
import co.nick.ttqov.R
import data.DataManager
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale
import javax.inject.Inject
import scheduler.SchedulerProvider
import io.reactivex.disposables.CompositeDisposable

class ClassTimingViewModel @Inject constructor(
    private val dataManager: DataManager,
    private val compositeDisposable: CompositeDisposable,
    private val schedulerProvider: SchedulerProvider,
    private val base: BaseView,
    application: Application
) : ViewModel(), CommonView by base {

    /**
     * Start of the next page; it grows by pageSize after each full page and goes back to 0 in
     * resetPaging.
     */
    var offset: Int = 0
    var selectedTiming: Timing? = null
    private val _deleteResult = MutableLiveData<Resource<Boolean>>()
    val deleteResult: LiveData<Resource<Boolean>> get() = _deleteResult

    var selectedDay: VerticalDayModelSelected? = null
    /**
     * Stays -1 until a caller sets it; deleteClass sends whatever value is here.
     */
    var classId: Int = -1
    var batchId: Int = -1
    var statusFilter: String = "0"
    private val pageSize = 50
    /**
     * Cleared when a short page arrives; fetchTimings does not check it before requesting.
     */
    var hasMore = true
    var searchQuery: String? = ""
    /**
     * The Boolean tells observers whether the page came from a fresh call starting at offset 0;
     * the list is null when the response had no timings.
     */
    private val _timingsResult = MutableLiveData<Resource<Pair<Boolean, ArrayList<Timing>?>>>()
    val timingsResult: LiveData<Resource<Pair<Boolean, ArrayList<Timing>?>>> get() = _timingsResult

    init {
        // Hands this instance to the BaseView that CommonView calls are delegated to.
        base.attachView(this)
    }

    fun onDeleteSuccess(model: BaseResponseModel) {
        _deleteResult.value = Resource.success(true)
    }

    fun onDeleteError(e: Throwable) {
        // A failure that is not a RetrofitException reaches both the wrapper and handleError as
        // null.
        _deleteResult.value = Resource.error(NetworkErrorWrapper(e as? RetrofitException))
        handleError(e as? RetrofitException, null, DELETE_CLASS_API)
    }

    fun onTimingsLoaded(isFreshCall: Boolean, model: BatchTimingModel) {
        val list = model.data?.timings
        if (list != null) {
            _timingsResult.value = Resource.success(Pair(isFreshCall, list))
            // A page shorter than the page size means there is nothing more to load
            if (list.size < pageSize) {
                hasMore = false
            } else {
                hasMore = true
                // With pageSize 50, two full pages move offset from 0 to 50 to 100; a following
                // page of 12 clears hasMore and leaves offset at 100.
                offset += pageSize
            }
        } else {
            // A response without data or timings is still reported as success, with a null list.
            _timingsResult.value = Resource.success(Pair(isFreshCall, null))
        }
    }

    fun onTimingsError(e: Throwable) {
        _timingsResult.value = Resource.error(NetworkErrorWrapper(e as? RetrofitException))
        handleError(e as? RetrofitException, null, GET_CLASS_API)
    }

    /**
     * Converts a yyyy-MM-dd date using an output pattern built by placing "EEEE" and the
     * month-day-year pattern into a localized string resource, so the label shows the full weekday
     * and date in the order that resource defines.
     */
    fun formatDayLabel(date: String): String {
        return DateConstants.convertDate(
            date, "yyyy-MM-dd", String.format(
                Locale.getDefault(),
                ValmeraApplication.context.getString(R.string.comma_separated_full_day_full_date), "EEEE",
                DateConstants.DATE_FORMAT_MM_SP_dd_SP_yyyy
            )
        )
    }

    /**
     * A null or unparseable date makes setTime or parse throw; the exception is caught, so the
     * Calendar keeps the current time.
     */
    fun parseCalendar(date: String?, format: String): Calendar {
        val cal = Calendar.getInstance()
        try {
            cal.time = SimpleDateFormat(format, Locale.getDefault()).let { if (date != null) it.parse(date) else null }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return cal
    }

    fun resetPaging() {
        offset = 0; hasMore = true
    }

    /**
     * Returns the last index whose date equals selectedDay's date, or 0 when none matches; a match
     * at index 3 gives 3.
     */
    fun findSelectedDayIndex(daysList: ArrayList<VerticalDayModelSelected>): Int {
        var selectedDayIndex = 0
        daysList.forEachIndexed { index, day ->
            if (day.date == selectedDay?.date) selectedDayIndex = index
        }
        return selectedDayIndex
    }

    /**
     * Reruns the request named by the caller tag that handleError was given; a timings retry
     * always restarts from the first page.
     */
    override fun onAuthRefreshed(data: Bundle?, caller: String?) {
        when (caller) {
            DELETE_CLASS_API -> deleteClass()
            GET_CLASS_API -> fetchTimings(true)
        }
    }

    override fun handleError(e: RetrofitException?, data: Bundle?, caller: String?) {
        base.handleError(e, data, caller)
    }

    override fun setProgressVisible(show: Boolean) {
        base.setProgressVisible(show)
    }

    fun deleteClass() {
        // Loading is posted before subscribing, so observers see it ahead of the result.
        _deleteResult.value = Resource.loading()
        compositeDisposable.add(
            dataManager.deleteClass(dataManager.getAccessToken(), classId)
                .subscribeOn(schedulerProvider.io())
                .observeOn(schedulerProvider.ui())
                .subscribe({ onDeleteSuccess(it) }, { onDeleteError(it) })
        )
    }

    /**
     * fetchTimings(true) with offset 100 first sets offset to 0 and hasMore to true;
     * fetchTimings(false) requests the page at the current offset.
     */
    fun fetchTimings(isFreshCall: Boolean) {
        if (isFreshCall) {
            resetPaging()
        }
        _timingsResult.value = Resource.loading()
        compositeDisposable.add(
            dataManager.getTimings(
                dataManager.getAccessToken(),
                batchId,
                selectedDay?.date,
                statusFilter,
                pageSize,
                offset,
                searchQuery
            )
                .subscribeOn(schedulerProvider.io())
                .observeOn(schedulerProvider.ui())
                .subscribe({ onTimingsLoaded(isFreshCall, it) }, { onTimingsError(it) })
        )
    }

    /**
     * Tags passed to handleError and matched in onAuthRefreshed to pick the request to retry.
     */
    companion object {
        private const val DELETE_CLASS_API = "DELETE_CLASS_API"
        private const val GET_CLASS_API = "GET_CLASS_API"
    }
}
