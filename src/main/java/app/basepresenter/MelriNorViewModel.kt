/*
 * A view model that fetches a status flag and pages of course updates for an organisation through
 * DataManager, and publishes each as a Resource on LiveData. Requests run on the io scheduler and
 * deliver on the ui scheduler, and every subscription goes into the shared CompositeDisposable.
 * Paging state (courseOffset, hasMore, loading) changes only in the course-updates callbacks.
 * Callers read isHasMore and isLoading before asking for the next page. Errors are passed to
 * handleError, which comes from the delegated BaseView.
 */
package app.basepresenter

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.mvp.CommonView
import app.mvp.Resource
import scheduler.SchedulerProvider
import co.valmera.app.data.model.base.BaseResponseModel
import co.valmera.app.data.model.videostore.contentupdates.GetCourseUpdatesModel
import co.valmera.app.data.network.retrofit.RetrofitException
import co.valmera.app.ui.base.BaseView
import io.reactivex.disposables.CompositeDisposable
import data.DataManager
import javax.inject.Inject

/**
 * CommonView is implemented by delegating to the injected BaseView, so the handleError calls below
 * run in base.
 */
class MelriNorViewModel @Inject constructor(private val dataManager: DataManager,
                                                 private val schedulerProvider: SchedulerProvider,
                                                 private val compositeDisposable: CompositeDisposable,
                                                 private val base: BaseView) : ViewModel(), CommonView by base {

    private val courseUpdatesLiveData = MutableLiveData<Resource<GetCourseUpdatesModel.CourseUpdateBaseModel>>()
    private val statusLiveData = MutableLiveData<Resource<Boolean>>()

    /**
     * hasMore stays false until a page comes back with at least pageSize items.
     */
    private var hasMore = false
    private var loading = false
    private var courseOffset = 0
    /**
     * Used both as the limit sent to the server and as the threshold for a full page.
     */
    private val pageSize = 20

    companion object {
        private const val API_GET_ONLINE_COURSES = "API_GET_ONLINE_COURSES"
    }

    fun fetchStatus(orgId: Int) {
        // The loading state is set synchronously, so observers see it before any result arrives.
        statusLiveData.value = Resource.loading()

        compositeDisposable.add(dataManager
                .getStatus(dataManager.accessToken, orgId)
                .subscribeOn(schedulerProvider.io())
                .observeOn(schedulerProvider.ui())
                .subscribe(
                        { onStatusSuccess(it) },
                        { onStatusError(it) }))
    }

    private fun onStatusSuccess(baseResponse: BaseResponseModel) {
        // The response body is ignored: any successful emission becomes success(true).
        statusLiveData.value = Resource.success(true)
    }

    private fun onStatusError(throwable: Throwable?) {
        statusLiveData.value = Resource.error(null)
        // Throwables that are not RetrofitException reach handleError as null, and no bundle is
        // passed.
        handleError(if (throwable is RetrofitException) throwable else null, null, API_GET_ONLINE_COURSES)
    }

    fun fetchCourseUpdates(orgId: Int) {
        courseUpdatesLiveData.value = Resource.loading()

        // Set before the request so isLoading() reports true until the success or error path clears it.
        loading = true
        compositeDisposable.add(dataManager
                .getCourseUpdates(dataManager.accessToken, orgId, pageSize, courseOffset)
                .subscribeOn(schedulerProvider.io())
                .observeOn(schedulerProvider.ui())
                .subscribe(
                        { onCourseUpdatesSuccess(it) },
                        { onCourseUpdatesError(it) }))
    }

    private fun onCourseUpdatesSuccess(getUpdates: GetCourseUpdatesModel) {
        // A full page means more updates may follow, so advance the offset
        val size = getUpdates.courseUpdateBaseModel?.contentUpdates?.size
        // A null list leaves hasMore and courseOffset unchanged. Example: offset 0 and 20 items
        // give hasMore true and offset 20; a following page of 7 items gives hasMore false and the
        // offset stays 20.
        if (size != null) {
            if (size < pageSize) {
                hasMore = false
            } else {
                hasMore = true
                courseOffset += pageSize
            }
        }

        // Cleared before the LiveData emission, so an observer that checks isLoading while
        // handling the result sees false.
        loading = false

        // A missing base model is reported as an error, but the paging state above has already
        // been updated.
        if (getUpdates.courseUpdateBaseModel != null) {
            courseUpdatesLiveData.value = Resource.success(getUpdates.courseUpdateBaseModel)
        } else {
            courseUpdatesLiveData.value = Resource.error(null)
            handleError(null, null, API_GET_ONLINE_COURSES)
        }
    }

    /**
     * The failure path resets loading, so isLoading() is false after an error.
     */
    private fun onCourseUpdatesError(throwable: Throwable?) {
        loading = false
        courseUpdatesLiveData.value = Resource.error(null)
        handleError(if (throwable is RetrofitException) throwable else null, null, API_GET_ONLINE_COURSES)
    }

    /**
     * fetchCourseUpdates checks neither flag itself, so a caller must check them to avoid
     * overlapping or useless page requests.
     */
    fun isHasMore() = hasMore

    fun isLoading() = loading

    fun getStatusLiveData(): LiveData<Resource<Boolean>> {
        return statusLiveData
    }

    fun getCourseUpdatesLiveData(): LiveData<Resource<GetCourseUpdatesModel.CourseUpdateBaseModel>> {
        return courseUpdatesLiveData
    }

    fun getDataManager(): DataManager {
        return dataManager
    }
}
