/*
 * Holds the editing state for a video template, that is the selected element, template name, scene
 * list and a map of Uris keyed by string, which callers read and set directly. createVideo builds
 * a JSON body from templateName, the variables passed in and the current scenes, and sends it
 * through DataManager on the io scheduler. It reports the result on the ui scheduler through a
 * LiveData that moves from loading to success or error. Failures also go to handleError with the
 * API_CREATE_VIDEO tag. CommonView calls go to baseDelegate, which is attached as soon as the
 * object is built.
 */
package app.grow.videos

import android.net.Uri
import android.os.Bundle

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import app.mvp.CommonView
import app.mvp.NetworkErrorWrapper
import app.mvp.Resource

import co.valmera.app.data.model.grow.videos.CreateVideoTemplateResponseModel
import co.valmera.app.data.model.grow.videos.Scene
import co.valmera.app.data.model.grow.videos.SceneElement
import co.valmera.app.data.model.grow.videos.Variable
import co.valmera.app.data.network.retrofit.RetrofitException
import co.valmera.app.ui.base.BaseView
import com.google.gson.Gson
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import data.DataManager
import scheduler.SchedulerProvider
import io.reactivex.disposables.CompositeDisposable

import java.util.ArrayList
import java.util.HashMap

import javax.inject.Inject

class SceneEditorViewModel @Inject constructor(
    private val dataManager: DataManager,
    private val compositeDisposable: CompositeDisposable,
    private val schedulerProvider: SchedulerProvider,
    private val baseDelegate: BaseView
) : ViewModel(), CommonView by baseDelegate {
    init {
        // Runs before the property initializers below, because Kotlin initializes in declaration
        // order.
        baseDelegate.attachView(this)
    }

    var selectedElement : SceneElement? = null
    var templateName : String?=null
    /**
     * Null until a caller sets it; createVideo then sends an empty scenes array.
     */
    var scenes:ArrayList<Scene>?=null
    var uriMap = HashMap<String, Uri>()

    fun retryApiCall(bundle: Bundle?, apiType: String?) {
        baseDelegate.onAuthRefreshed(bundle, apiType)
    }

    override fun handleError(exception: RetrofitException?, bundle: Bundle?, apiType: String?) {
        baseDelegate.handleError(exception, bundle, apiType)
    }

    override fun checkPermissions(vararg permissions: String): Array<rebus.permissionutils.PermissionEnum> {
        return baseDelegate.checkPermissions(*permissions)
    }

    fun updateLoadingState(isLoading: Boolean) {
        baseDelegate.setProgressVisible(isLoading)
    }

    // marketing: the video made from the template's texts and its scenes as edited
    private val createVideoLiveData = MutableLiveData<Resource<CreateVideoTemplateResponseModel>>()

    fun getCreateVideoResult(): LiveData<Resource<CreateVideoTemplateResponseModel>> = createVideoLiveData

    /** Makes the video of [templateId], named after the template, from the form's [variables] and [scenes]. */
    fun createVideo(templateId: String, variables: List<Variable>) {
        // The body has the shape {"templateId", "videoName", "variables": [{"fieldTitle",
        // "text"}], "scenes": [...]}; a null templateName is added as a JSON null value.
        val body = JsonObject().apply {
            addProperty("templateId", templateId)
            addProperty("videoName", templateName)
            add("variables", JsonArray().apply {
                // Each variable becomes one object that takes its preFilledText as "text"; a
                // variable titled "Headline" with the text "Sale" gives
                // {"fieldTitle":"Headline","text":"Sale"}.
                variables.forEach { v -> add(JsonObject().apply { addProperty("fieldTitle", v.fieldTitle); addProperty("text", v.preFilledText) }) }
            })
            // Gson serializes each Scene by its fields, and scenes.orEmpty() turns a null list
            // into [].
            add("scenes", Gson().toJsonTree(scenes.orEmpty()))
        }
        // The body is fully built before the loading state is published, so an observer sees
        // loading only once the request is about to start.
        createVideoLiveData.value = Resource.loading()
        compositeDisposable.add(dataManager.createMarketingVideo(dataManager.getAccessToken(), body)
            .subscribeOn(schedulerProvider.io())
            .observeOn(schedulerProvider.ui())
            .subscribe({ createVideoLiveData.value = Resource.success(it) }, {
                // A throwable that is not a RetrofitException becomes null, and that null goes to
                // both handleError and the wrapper.
                val retrofitException = it as? RetrofitException
                handleError(retrofitException, null, API_CREATE_VIDEO)
                createVideoLiveData.value = Resource.error(NetworkErrorWrapper(retrofitException))
            })
        )
    }

    companion object {
        /** Tag passed to handleError for a failed video creation. */
        const val API_CREATE_VIDEO = "API_CREATE_VIDEO"
    }
}
