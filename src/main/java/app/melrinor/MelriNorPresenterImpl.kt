/*
 * Loads courses page by page for a search, optionally narrowed by type, id, filter ids and
 * category ids, and passes each page to the MelriNorView. getMelriNor stores its arguments, builds
 * the request from offset and pageSize, and observes the result on the ui scheduler. After an auth
 * refresh, onAuthRefreshed repeats the stored request from the first page.
 */
package app.melrinor

import android.os.Bundle
import co.valmera.app.data.model.videostore.course.CourseListModel
import co.valmera.app.data.network.retrofit.RetrofitException
import co.valmera.app.ui.base.BasePresenter
import data.DataManager
import javax.inject.Inject
import io.reactivex.disposables.CompositeDisposable
import scheduler.SchedulerProvider
import java.util.HashSet

class MelriNorPresenterImpl<V : MelriNorView> @Inject constructor(
    dataManager: DataManager,
    schedulerProvider: SchedulerProvider,
    compositeDisposable: CompositeDisposable
) : BasePresenter<V>(dataManager, schedulerProvider, compositeDisposable), MelriNorPresenter<V> {


    private var loading: Boolean=false
    private var searchText:String?=null
    private var lastType:String?=null
    private var lastId:Int?=null
    private var lastFilterIds:HashSet<Int> = HashSet()
    private var lastCategoryIds:HashSet<Int> = HashSet()
    /**
     * Start index of the next page; it advances by pageSize only after a full page arrives.
     */
    private var offset = 0
    private var pageSize = 20

    private var hasMore = true

    override fun isHasMore(): Boolean {
        return hasMore
    }

    fun setHasMore(hasMore: Boolean) {
        this.hasMore = hasMore
    }

    override fun getMelriNor(reset: Boolean, searchText:String?,type:String?,id:Int?,filterIds:HashSet<Int>,categoryIds:HashSet<Int>) {
        this.searchText = searchText
        lastType = type
        lastId = id
        // These are copies, so later changes to the caller's sets don't alter what a retry sends.
        lastFilterIds = HashSet(filterIds)
        lastCategoryIds = HashSet(categoryIds)
        mvpView.hideProgress()
        setLoading(true)
        if(reset) resetPagination()
        // Ids are sent as a compact list string: a set holding 3 and 7 prints as "[3, 7]" and is
        // sent as "[3,7]"; an empty set sends null.
        var filterString:String?  = if(filterIds.size == 0) null else filterIds.toString().replace(" ","")
        var catIdString:String?  = if(categoryIds.size == 0) null else categoryIds.toString().replace(" ","")

        // When type is given, id, filter ids and category ids are sent as null, so only the search
        // text and type narrow the request.
        compositeDisposable.add(dataManager.fetchMelriNor(
            dataManager.getAuthToken(), searchText, type, if (type == null) id else null, if (type == null) filterString else null,
            if (type == null) catIdString else null, pageSize, offset
        ).subscribeOn(schedulerProvider.io()).observeOn(schedulerProvider.ui()).subscribe(
            { courseListModel: CourseListModel ->
                onCoursesLoaded(
                    courseListModel,
                    reset
                )
            }
        ) { throwable: Throwable ->
            onCoursesError(
                throwable
            )
        })
    }

    fun resetPagination() {
        offset=0
        setHasMore(true)
    }

    private fun onCoursesLoaded(courseListModel: CourseListModel, reset: Boolean) {
        if (!isViewAttached) return
        val courses = courseListModel.courseList.courses
        // A short or missing page ends paging; a full page moves offset on, for example from 0 to
        // 20.
        if ((courses?.size ?: 0) < pageSize) {
            setHasMore(false)
        } else {
            setHasMore(true)
            offset += pageSize
        }
        mvpView.clearInput()
        mvpView.showCourses(reset, courseListModel.courseList)
    }

    private fun onCoursesError(throwable: Throwable) {
        if (!isViewAttached) return
        mvpView.clearInput()
        val error:RetrofitException? = (throwable as? RetrofitException)
        // A 406 shows the server's message directly; any other failure, including a non-Retrofit
        // error passed on as null, goes to handleError tagged with this API name.
        if (error != null && error.getCode() == 406) {
            mvpView.showError((error as RetrofitException).getErrorMessage())
        } else{
            handleError(error, null, API_GET_ONLINE_COURSES)
        }
    }
    override fun onAuthRefreshed(data: Bundle?, apiName: String?) {
        if (apiName == API_GET_ONLINE_COURSES){
            // Retries from the first page with the last search text, type, id and filters.
            getMelriNor(true,searchText,lastType,lastId,lastFilterIds,lastCategoryIds)
        }
    }

    override fun isLoading(): Boolean {
        return loading
    }

    override fun setLoading(loading: Boolean) {
        this.loading = loading
    }

    companion object {
        const val API_GET_ONLINE_COURSES = "API_GET_ONLINE_COURSES"
    }
}
