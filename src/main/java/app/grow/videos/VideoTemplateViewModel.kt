/*
 * Loads the edit form of a video template and deletes video templates, with each request
 * publishing a Resource that moves from loading to success or error. Requests go through
 * DataManager with the stored access token, run on the io scheduler and are handled on the ui
 * scheduler. The private handlers then check the response status or wrap the RetrofitException.
 * template and myTemplateModel are nullable holders that callers set. View counts are read and
 * written through DataManager, CommonView calls go to baseDelegate, and the tags in the companion
 * object tell handleError which call failed.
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
import co.valmera.app.data.model.grow.videos.GrowVideoTemplateFormModel
import co.valmera.app.data.model.grow.videos.MyVideoTemplateModel
import co.valmera.app.data.model.grow.videos.VideoTemplate
import co.valmera.app.data.network.retrofit.RetrofitException
import co.valmera.app.ui.base.BaseView
import data.DataManager
import scheduler.SchedulerProvider
import io.reactivex.disposables.CompositeDisposable

import javax.inject.Inject

class VideoTemplateViewModel @Inject constructor(
    val dataManager: DataManager,
    private val compositeDisposable: CompositeDisposable,
    private val schedulerProvider: SchedulerProvider,
    val baseDelegate: BaseView
) : ViewModel(), CommonView by baseDelegate {

    init {
        // Runs before the LiveData fields below are initialized, because Kotlin initializes in
        // declaration order.
        baseDelegate.attachView(this)
    }

    var template: VideoTemplate? = null
    var myTemplateModel: MyVideoTemplateModel? = null

    private var templateFormLiveData = MutableLiveData<Resource<GrowVideoTemplateFormModel>>()
    private val deleteResultLiveData = MutableLiveData<Resource<BaseResponseModel>>()


    fun getTemplateFormResult(): LiveData<Resource<GrowVideoTemplateFormModel>> {
        return templateFormLiveData
    }

    fun getDeleteResult(): LiveData<Resource<BaseResponseModel>> {
        return deleteResultLiveData
    }

    private fun handleDeleteResponse(model: BaseResponseModel) {
        // Only the exact status "success" counts as a success, and any other status, null
        // included, becomes an exception Resource with a bare Exception.
        if (model.status == "success") {
            deleteResultLiveData.value = Resource.success(model)
        } else {
            deleteResultLiveData.value = Resource.exception(Exception())
        }
    }

    private fun handleDeleteError(error: Throwable) {
        val retrofitException: RetrofitException? = error as? RetrofitException
        // handleError runs first and the error Resource is published after it; a throwable that is
        // not a RetrofitException is passed on as null.
        handleError(retrofitException, null, API_DELETE_VIDEO_TEMPLATE)
        deleteResultLiveData.setValue(Resource.error(NetworkErrorWrapper(retrofitException)))
    }

    private fun handleFormResponse(model : GrowVideoTemplateFormModel?){
        // A null model, or a status other than "success", gives an exception Resource with the
        // message "Error Occurred".
        if (model?.status == "success") {
            templateFormLiveData.setValue(Resource.success(model))
        } else {
            templateFormLiveData.setValue(Resource.exception(Exception("Error Occurred")))
        }
    }

    private fun handleFormError(error : Throwable){
        // handleError receives this new empty Bundle, while the delete path passes null.
        val bundle = Bundle()

        val retrofitException = error as? RetrofitException

        // Here the error Resource is published before handleError runs, which is the reverse of
        // the order on the delete path.
        templateFormLiveData.setValue(Resource.error(NetworkErrorWrapper(retrofitException)))
        handleError(retrofitException, bundle, API_GET_EDIT_TEMPLATE_FORM)
    }

    /**
     * token and deviceId may be null; they are passed on unchanged together with the stored access
     * token.
     */
    fun loadEditTemplateForm(templateId:String,token:String?,deviceId:String?){
        templateFormLiveData.value = Resource.loading()

        // The subscription is added to compositeDisposable, and observeOn(ui) keeps the setValue
        // calls in the handlers on the main thread.
        compositeDisposable.add(
            dataManager
                .getEditTemplateForm(dataManager.getAccessToken(),
                    templateId,
                    token,
                    deviceId)
                .subscribeOn(schedulerProvider.io())
                .observeOn(schedulerProvider.ui())
                .subscribe(
                    { handleFormResponse(it) },
                    { handleFormError(it) }
                )
        )
    }

    fun deleteVideoTemplate(videoId : String){
        // Publishes loading at once, so observers see the pending state before the network call
        // starts.
        deleteResultLiveData.value = Resource.loading()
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
        // Reads the stored count and writes it back plus one, so a stored 0 becomes 1.
        dataManager.setVideoViewCount(videoId, getVideoViewCount(videoId) + 1)
    }

    override fun isLoggedIn(): Boolean {
        return baseDelegate.isLoggedIn()
    }

    fun retryApiCall(bundle: Bundle?, apiType: String?) {
        // Hands the Bundle and API tag of a failed call to the delegate's onAuthRefreshed.
        baseDelegate.onAuthRefreshed(bundle, apiType)
    }

    override fun handleError(exception: RetrofitException?, bundle: Bundle?, apiType: String?) {
        baseDelegate.handleError(exception, bundle, apiType)
    }

    override fun checkPermissions(vararg permissions: String): Array<rebus.permissionutils.PermissionEnum> {
        // The spread operator passes the vararg permissions on to the delegate unchanged.
        return baseDelegate.checkPermissions(*permissions)
    }

    fun updateLoadingState(isLoading: Boolean) {
        baseDelegate.setProgressVisible(isLoading)
    }

    companion object {
        const val API_DELETE_VIDEO_TEMPLATE = "API_DELETE_VIDEO_TEMPLATE"
        const val API_GET_EDIT_TEMPLATE_FORM = "API_GET_EDIT_TEMPLATE_FORM"
    }
}
