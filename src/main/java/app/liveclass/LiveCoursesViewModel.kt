/*
 * Loads paged batch and course lists from DataManager and publishes them as Resource values in
 * LiveData, while CommonView calls are delegated to an injected BaseView. Each list keeps its own
 * limit, offset, has-more flag, loading flag and search text. A load stores its arguments, posts
 * loading, fetches on the io scheduler and handles the result on the ui scheduler. A full page
 * advances the offset by the limit and a short page ends paging. A failure other than status 406
 * saves the request in a Bundle that onAuthRefreshed can replay.
 */
package app.liveclass

import android.os.Bundle
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import scheduler.SchedulerProvider
import data.DataManager
import app.mvp.CommonView
import app.mvp.NetworkErrorWrapper
import app.mvp.Resource
import co.valmera.app.data.model.base.UserBaseModel
import co.valmera.app.data.model.liveClasses.courseList.CourseListModel
import co.valmera.app.data.model.liveClasses.courseList.CourseListResponseModel
import co.valmera.app.data.model.zoomAuth.ZoomBatchListModel
import co.valmera.app.data.model.zoomAuth.ZoomLiveBatchesModel
import co.valmera.app.data.network.retrofit.RetrofitException
import co.valmera.app.ui.base.BaseView
import com.google.gson.JsonArray
import io.reactivex.disposables.CompositeDisposable
import javax.inject.Inject

class LiveCoursesViewModel @Inject constructor(
    private val dataManager: DataManager,
    private val compositeDisposable: CompositeDisposable,
    private val schedulerProvider: SchedulerProvider,
    private val baseController: BaseView
) : ViewModel(), CommonView by baseController {

    init {
        // The ViewModel registers itself with baseController, the same object that backs every
        // delegated CommonView call.
        baseController.attachView(this)
    }

    /**
     * Batch paging state: the offset is the index of the next page to request, and batchHasMore
     * turns false after a page shorter than batchLimit.
     */
    private var batchLimit = 20
    private var batchOffset = 0
    private var batchHasMore = true
    private var batchInProgress = false
    private var searchQuery: String? = null

    /**
     * Course paging state is kept apart from the batch state, so the two lists page independently.
     */
    private var courseLimit = 20
    private var courseOffset = 0
    private var canLoadMoreCourses = true
    private var courseLoading = false
    private var courseSearchQuery: String? = null

    private val courseListLiveData = MutableLiveData<Resource<Pair<Boolean, CourseListModel>>>()
    private val batchListLiveData = MutableLiveData<Resource<Pair<Boolean, ZoomBatchListModel>>>()
    /**
     * The counters start at 0 so that addToCourseCount and addToBatchCount have a value to add to.
     */
    private val courseCountLiveData = MutableLiveData<Int>(0)
    private val batchCountLiveData = MutableLiveData<Int>(0)
    private val selectedCountLiveData = MutableLiveData<Int>(0)

    /**
     * postValue lets callers set the count from any thread.
     */
    fun setSelectedCount(i: Int) {
        selectedCountLiveData.postValue(i)
    }

    fun setCanLoadMoreCourses(x: Boolean) {
        canLoadMoreCourses = x
    }

    fun getCanLoadMoreCourses() = canLoadMoreCourses

    fun getCourseLoading() = courseLoading
    fun setCourseLoading(y: Boolean) {
        courseLoading = y
    }
    fun setCourseSearchQuery(z: String?) {
        courseSearchQuery = z
    }


    override fun onAuthRefreshed(bundle: Bundle?, actionType: String?) {
        when(actionType) {
            API_GET_ALL_COURSE_LIST -> {
                // getBoolean on a non-null bundle always yields a value, so a replay runs whenever
                // a bundle is present; a null bundle replays nothing.
                bundle?.getBoolean(PARAM_TO_CLEAR)?.let {
                    // The stored limit, offset and search are passed back explicitly, so the retry
                    // asks for the same page that failed. The selected-course list must be in the
                    // bundle, or the non-null assertion throws.
                    loadCourses(
                        it,
                        bundle.getIntegerArrayList(PARAM_SELECTED_COURSES)!!,
                        bundle.getInt(PARAM_SORT_ORDER),
                        bundle.getInt(PARAM_LIMIT),
                        bundle.getInt(PARAM_OFFSET),
                        bundle.getString(PARAM_SEARCH),
                    )
                }
            }
            API_GET_ALL_BATCH_LIST -> {
                bundle?.getBoolean(PARAM_TO_CLEAR)?.let {
                    loadBatches(
                        it,
                        bundle.getInt(PARAM_SORT_ORDER),
                        bundle.getInt(PARAM_LIMIT),
                        bundle.getInt(PARAM_OFFSET),
                        bundle.getString(PARAM_SEARCH),
                    )
                }
            }
        }
    }

    /**
     * Adds to the current count: with 3 shown, addToCourseCount(2) posts 5, and a null current
     * value posts null.
     */
    fun addToCourseCount(i: Int) {
        courseCountLiveData.postValue(getCourseCountLiveData().value?.plus(i))
    }

    fun addToBatchCount(i: Int) {
        batchCountLiveData.postValue(getBatchCountLiveData().value?.plus(i))
    }
    fun getBaseController() = baseController

    fun getCourseCountLiveData(): LiveData<Int> = courseCountLiveData

    fun getBatchListLiveData(): LiveData<Resource<Pair<Boolean, ZoomBatchListModel>>> = batchListLiveData

    fun getSelectedCountLiveData(): LiveData<Int> = selectedCountLiveData

    fun getBatchCountLiveData(): LiveData<Int> = batchCountLiveData

    fun resetCourses() {
        courseOffset = 0
        setCanLoadMoreCourses(true)
    }

    fun getCourseListLiveData(): LiveData<Resource<Pair<Boolean, CourseListModel>>> = courseListLiveData

    /**
     * The defaults reuse the stored limit, offset and search, so loadBatches(false, order)
     * requests the next page of the last search. It must run on the main thread because it sets
     * LiveData.value directly.
     */
    fun loadBatches(
        hasToClear: Boolean,
        sortOrder: Int,
        lim: Int = batchLimit,
        off: Int = batchOffset,
        courseSearchQuery: String? = searchQuery
    ) {
        batchLimit = lim
        batchOffset = off
        setSearchQuery(courseSearchQuery)
        batchListLiveData.value = Resource.loading()
        setBatchInProgress(true)
        // The reset runs after the offset argument was stored, so clearing always fetches from
        // offset 0 whatever off was passed.
        if (hasToClear) resetBatchOffset()
        // A missing access token is sent as an empty string.
        compositeDisposable.add(
            dataManager.getZoomLiveBatches(dataManager.getAccessToken() ?: "",
                sortOrder,
                batchLimit,
                batchOffset,
                search = searchQuery )
                .subscribeOn(schedulerProvider.io())
                .observeOn(schedulerProvider.ui())
                .subscribe(
                    { zoomBatchesModel -> handleBatchListResponse(hasToClear, zoomBatchesModel) },
                    { throwable -> handleBatchListError(hasToClear, sortOrder, throwable) })
        )
    }

    private fun handleBatchListError(
        toClear: Boolean,
        s: Int,
        t: Throwable
    ) {
        setBatchInProgress(false)
        val throwable = (t as? RetrofitException)
        // For status 406 neither an error resource nor handleError follows. A non-Retrofit error
        // becomes a null exception and is still reported.
        if (throwable?.statusCode != 406) {
            batchListLiveData.value = Resource.error(NetworkErrorWrapper(throwable))
            // The bundle records the current limit, offset and search, which onAuthRefreshed reads
            // back under these same keys.
            val data = Bundle()
            data.putBoolean(PARAM_TO_CLEAR, toClear)
            data.putInt(PARAM_SORT_ORDER, s)
            data.putInt(PARAM_LIMIT, batchLimit)
            data.putInt(PARAM_OFFSET, batchOffset)
            data.putString(PARAM_SEARCH, searchQuery)
            handleError(throwable, data, API_GET_ALL_BATCH_LIST)
        }
    }

    private fun handleBatchListResponse(
        toClear: Boolean,
        zoomBatchesModel: ZoomLiveBatchesModel,
    ) {
        setBatchInProgress(false)
        zoomBatchesModel.zoomBatchListModel?.zoomBatchModel?.let {
            // With batchLimit 20, a page of 20 moves the offset from 0 to 20 and keeps paging,
            // while a page of 7 marks the end and leaves the offset unchanged.
            if (it.size < batchLimit) setBatchHasMore(false)
            else {
                setBatchHasMore(true)
                batchOffset += batchLimit
            }
            val pair = zoomBatchesModel.zoomBatchListModel?.let {
                // The pair carries the request's hasToClear flag alongside the batch model.
                Pair(toClear, it)
            }
            pair?.let {
                batchListLiveData.value = Resource.success(it)
            }
        } ?: run {
            // A response with no batch list is published as an error that holds no wrapper.
            batchListLiveData.value = Resource.error(null)
        }
    }

    fun setBatchInProgress(x: Boolean) {
        batchInProgress = x
    }

    fun getBatchInProgress() = batchInProgress
    fun setBatchHasMore(hasMore: Boolean) {
        batchHasMore = hasMore
    }

    fun getBatchHasMore() = batchHasMore

    /**
     * Paging is re-enabled as well, since a fresh first page may have more after it.
     */
    fun resetBatchOffset() {
        batchOffset = 0
        setBatchHasMore(true)
    }

    fun setSearchQuery(s: String?) {
        searchQuery = s
    }

    fun loadCourses(
        hasToClear: Boolean,
        selectedCourses: ArrayList<Int>,
        sortOrder: Int,
        lim: Int = courseLimit,
        off: Int = courseOffset,
        courseSearchQuery: String? = this.courseSearchQuery
    ) {
        courseLimit = lim
        courseOffset = off
        setCourseSearchQuery(courseSearchQuery)
        courseListLiveData.value = Resource.loading()
        setCourseLoading(true)
        // As on the batch path, the reset comes after off is stored, so clearing wins and paging
        // restarts at 0 with further loads re-enabled.
        if (hasToClear) resetCourses()
        // The selected ids are sent as their list text without spaces, so [4, 9] becomes [4,9].
        // The search sent is this.courseSearchQuery, which was just updated.
        compositeDisposable.add(dataManager.getIxbeVexList(dataManager.getAccessToken(),
            selectedCourses.toString().replace(" ","") , sortOrder, courseLimit, courseOffset,
            this.courseSearchQuery )
            .subscribeOn(schedulerProvider.io())
            .observeOn(schedulerProvider.ui())
            .subscribe({ courseListResponse ->
                handleCourseListResponse(hasToClear, courseListResponse)
            }, { throwable ->
                handleCourseListError(hasToClear, selectedCourses, sortOrder, throwable)
            })
        )
    }

    private fun handleCourseListResponse(
        toClear: Boolean,
        courseListResponse: CourseListResponseModel
    ) {
        setCourseLoading(false)
        courseListResponse.courseListModel?.ixbeVexListModel?.let {
            // The batch paging rule applies here: a full page of courseLimit advances
            // courseOffset, and a shorter one stops further loads.
            if (it.size < courseLimit) setCanLoadMoreCourses(false)
            else {
                setCanLoadMoreCourses(true)
                courseOffset += courseLimit
            }
            val pair = courseListResponse.courseListModel?.let { model ->
                Pair(toClear, model)
            }
            pair?.let {
                courseListLiveData.value = Resource.success(it)
            }
        } ?: run {
            courseListLiveData.value = Resource.error(null)
        }
    }

    private fun handleCourseListError(
        t0: Boolean,
        selected: ArrayList<Int>,
        sortOrder: Int,
        t: Throwable
    ) {
        setCourseLoading(false)
        val throwable = (t as? RetrofitException)
        // For status 406 nothing is posted after the loading state, and handleError is not called.
        if (throwable?.statusCode != 406) {
            courseListLiveData.value = Resource.error(NetworkErrorWrapper(throwable))
            val data = Bundle()
            data.putBoolean(PARAM_TO_CLEAR, t0)
            // The selected-course list is saved because onAuthRefreshed needs it to rebuild the
            // request.
            data.putIntegerArrayList(PARAM_SELECTED_COURSES, selected)
            data.putInt(PARAM_SORT_ORDER, sortOrder)
            data.putInt(PARAM_LIMIT, courseLimit)
            data.putInt(PARAM_OFFSET, courseOffset)
            data.putString(PARAM_SEARCH, courseSearchQuery)
            handleError(throwable, data, API_GET_ALL_COURSE_LIST)
        }
    }

    override fun handleError(
        throwable: RetrofitException?,
        payload: Bundle?,
        tag: String?
    ) {
        baseController.handleError(throwable, payload, tag)
    }

    override fun setProgressVisible(visible: Boolean) {
        baseController.setProgressVisible(visible)
    }

    override fun getUser(): UserBaseModel? {
        return baseController.getUser()
    }

    fun getDataManager(): DataManager {
        return dataManager
    }

    /**
     * attachEntities, setSortOrder and updateSearchFilter only forward to baseController.
     */
    fun attachEntities(entityIds: JsonArray, entityType: Int) {
        baseController.attachEntities(entityIds, entityType)
    }

    fun setSortOrder(selectedId: Int?) {
        baseController.setSortOrder(selectedId)
    }

    fun updateSearchFilter(query: String?) {
        baseController.updateSearchFilter(query)
    }

    /**
     * Bundle keys and tags shared by the error handlers and onAuthRefreshed; the tag decides which
     * list a replay reloads.
     */
    companion object {
        private const val PARAM_TO_CLEAR = "PARAM_TO_CLEAR"
        private const val PARAM_SELECTED_COURSES = "PARAM_SELECTED_COURSES"
        private const val PARAM_SORT_ORDER = "PARAM_SORT_ORDER"
        private const val PARAM_LIMIT = "PARAM_LIMIT"
        private const val PARAM_OFFSET = "PARAM_OFFSET"
        private const val PARAM_SEARCH = "PARAM_SEARCH"
        private const val API_GET_ALL_COURSE_LIST = "API_GET_ALL_COURSE_LIST"
        private const val API_GET_ALL_BATCH_LIST = "API_GET_ALL_BATCH_LIST"
    }
}
