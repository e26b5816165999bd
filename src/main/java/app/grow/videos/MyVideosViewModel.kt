/*
 * Keeps a paged list of the user's video templates and deletes single templates, publishing each
 * request as a Resource that moves from loading to success or error. Requests run through
 * DataManager on the io scheduler, and their results come back on the ui scheduler. The handlers
 * there set the LiveData and update the shared paging state offset, hasMore and loading.
 * loadMyVideos(true) starts again at offset 0, and each later call continues from where the last
 * full page ended. CommonView calls go to baseDelegate, and onCleared disposes every pending
 * request.
 */
package app.grow.videos

import android.os.Bundle

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import app.mvp.CommonView
import app.mvp.NetworkErrorWrapper
import app.mvp.Resource

import co.valmera.app.data.model.base.BaseResponseModel
import co.valmera.app.data.model.base.UserBaseModel
import co.valmera.app.data.model.grow.videos.MyVideosTemplatesModel
import co.valmera.app.data.network.retrofit.RetrofitException
import co.valmera.app.ui.base.BaseView
import data.DataManager
import scheduler.SchedulerProvider
import io.reactivex.disposables.CompositeDisposable
import app.ui.view.ViewUtils

import javax.inject.Inject

class MyVideosViewModel @Inject constructor(
    private val dataManager: DataManager,
    private val compositeDisposable: CompositeDisposable,
    private val schedulerProvider: SchedulerProvider,
    private val baseDelegate: BaseView
    ) : ViewModel(), CommonView by baseDelegate {

    init {
        // Kotlin runs init blocks and property initializers in declaration order, so the LiveData
        // and paging fields below are not yet set when attachView runs.
        baseDelegate.attachView(this)
    }

    private val myVideosLiveData = MutableLiveData<Resource<MyVideosTemplatesModel>>()
    private val deleteResultLiveData = MutableLiveData<Resource<BaseResponseModel>>()


    /**
     * Used both as the request size and as the step added to offset after a page that is not the
     * last.
     */
    private val pageSize = 20

    /**
     * Start index of the next request; it stays unchanged after an error, so a retry with
     * loadMyVideos(false) asks for the same page again.
     */
    private var offset = 0

    private var loading = false

    /**
     * Starts false, so getHasMore reports false until resetPaging runs or a page comes back that
     * is not the last.
     */
    private var hasMore = false

    fun getHasMore(): Boolean {
        return hasMore
    }

    fun getIsLoading(): Boolean {
        return loading
    }

    fun getMyVideos(): LiveData<Resource<MyVideosTemplatesModel>> {
        return myVideosLiveData
    }

    fun getDeleteResult(): LiveData<Resource<BaseResponseModel>> {
        return deleteResultLiveData
    }

    fun handleDeleteResponse(model: BaseResponseModel) {
        // Any status other than the literal "success", null included, is published as an exception
        // Resource holding a bare Exception.
        if (model.status == "success") {
            deleteResultLiveData.value = Resource.success(model)
        } else {
            deleteResultLiveData.value = Resource.exception(Exception())
        }
    }

    fun handleDeleteError(error: Throwable) {
        val retrofitException: RetrofitException? = error as? RetrofitException
        // A throwable that is not a RetrofitException becomes null here, and that null goes to
        // both handleError and the wrapper.
        handleError(retrofitException, null, API_DELETE_VIDEO_TEMPLATE)
        deleteResultLiveData.setValue(Resource.error(NetworkErrorWrapper(retrofitException)))
    }

    private fun handleVideosResponse(toClear : Boolean, model : MyVideosTemplatesModel){
        // Carries the toClear flag of the request on the model itself, so observers receive it
        // together with the page.
        model.setToClear(toClear)
        val videosList = model.list?.myVideosList
        // A missing or empty page ends paging and is published as error(null), not as an empty
        // success.
        if (videosList.isNullOrEmpty()) {
            hasMore = false
            myVideosLiveData.value = Resource.error(null)
        } else {
            myVideosLiveData.value = Resource.success(model)
            // After a page that is not the last, offset moves on by one page, for example 0 to 20
            // after the first full page of 20.
            if (ViewUtils.isLastPage(pageSize, videosList.size)) hasMore = false
            else {
                hasMore = true
                offset += pageSize
            }
        }

        // Cleared only after setValue, and setValue notifies active observers at once, so those
        // observers still read loading as true.
        loading = false
    }

    private fun handleVideosError(error : Throwable){
        val retrofitException = error as? RetrofitException

        // Unlike the success path, loading is cleared before the error is published, and hasMore
        // is left as it was.
        loading = false
        myVideosLiveData.setValue(Resource.error(NetworkErrorWrapper(retrofitException)))
        handleError(retrofitException, null, API_MY_VIDEOS_TEMPLATE)
    }

    fun resetPaging() {
        offset = 0
        // Set to true before any response arrives; the first page then decides whether it stays
        // true.
        hasMore = true
    }

    fun deleteVideoTemplate(videoId : String){
        deleteResultLiveData.value = Resource.loading()

        // The subscription is added to compositeDisposable so that onCleared can dispose it, and
        // observeOn(ui) keeps the setValue calls on the main thread.
        compositeDisposable.add(
            dataManager.deleteVideoTemplate(dataManager.getAccessToken(),videoId)
                .subscribeOn(schedulerProvider.io())
                .observeOn(schedulerProvider.ui())
                .subscribe(
                    { handleDeleteResponse(it) },
                    { handleDeleteError(it) }
                )
        )
    }

    fun getVideoViewCount(videoId:String):Int{
        return dataManager.getVideoViewCount(videoId)
    }

    fun incrementViewCount(videoId:String){
        // Reads the stored count and writes it back plus one, so a stored 4 becomes 5.
        dataManager.setVideoViewCount(videoId, getVideoViewCount(videoId) + 1)
    }

    fun loadMyVideos(toClear: Boolean) {
        loading = true
        if (toClear) {
            // start paging over from the first page
            resetPaging()
        }

        myVideosLiveData.setValue(Resource.loading())

        compositeDisposable.add(
            dataManager.getMyVideoTemplates(
                dataManager.getAccessToken(),
                pageSize, offset)
                .subscribeOn(schedulerProvider.io())
                .observeOn(schedulerProvider.ui())
                .subscribe({
                    // The toClear value of this call is captured, so the response is handled with
                    // the same flag that started it.
                    handleVideosResponse(toClear, it)
                }, {
                    handleVideosError(it)
                })
        )
    }

    override fun isLoggedIn(): Boolean {
        return baseDelegate.isLoggedIn()
    }

    fun retryApiCall(bundle: Bundle?, apiType: String?) {
        baseDelegate.onAuthRefreshed(bundle, apiType)
    }

    override fun handleError(exception: RetrofitException?, bundle: Bundle?, apiType: String?) {
        baseDelegate.handleError(exception, bundle, apiType)
    }

    fun getCurrentUser(): UserBaseModel? {
        return baseDelegate.getUser()
    }

    override fun checkPermissions(vararg permissions: String): Array<rebus.permissionutils.PermissionEnum> {
        return baseDelegate.checkPermissions(*permissions)
    }

    fun updateLoadingState(isLoading: Boolean) {
        baseDelegate.setProgressVisible(isLoading)
    }

    override fun onCleared() {
        // clear() disposes every added subscription, so no handler runs after the ViewModel is
        // gone.
        compositeDisposable.clear()
        super.onCleared()
    }

    companion object {
        /**
         * Tags passed to handleError that name which call failed.
         */
        const val API_DELETE_VIDEO_TEMPLATE = "API_DELETE_VIDEO_TEMPLATE"
        const val API_MY_VIDEOS_TEMPLATE = "API_MY_VIDEOS_TEMPLATE"
    }
}
