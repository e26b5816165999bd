package app.grow.videos

import android.net.Uri
import android.os.Bundle

import androidx.lifecycle.ViewModel

import app.mvp.CommonView

import co.valmera.app.data.model.grow.videos.Scene
import co.valmera.app.data.model.grow.videos.SceneElement
import co.valmera.app.data.network.retrofit.RetrofitException
import co.valmera.app.ui.base.BaseView
import data.DataManager
import scheduler.SchedulerProvider
import io.reactivex.disposables.CompositeDisposable

import java.util.ArrayList
import java.util.HashMap

import javax.inject.Inject

/**
 * Holds scene editor state; every CommonView call is forwarded to the BaseView delegate.
 */
class SceneEditorViewModel @Inject constructor(
    dataManager: DataManager,
    compositeDisposable: CompositeDisposable,
    private val schedulerProvider: SchedulerProvider,
    private val baseDelegate: BaseView
) : ViewModel(), CommonView by baseDelegate {
    init {
        // Attaches before any field is touched, so delegate callbacks can reach this instance from
        // construction on.
        baseDelegate.attachView(this)
    }

    /**
     * Null until an element is chosen.
     */
    var selectedElement : SceneElement? = null
    var templateName : String?=null
    var scenes:ArrayList<Scene>?=null
    /**
     * Keyed by string; a second put with the same key replaces the earlier Uri.
     */
    var uriMap = HashMap<String, Uri>()

    fun retryApiCall(bundle: Bundle?, apiType: String?) {
        baseDelegate.onAuthRefreshed(bundle, apiType)
    }

    override fun handleError(exception: RetrofitException?, bundle: Bundle?, apiType: String?) {
        baseDelegate.handleError(exception, bundle, apiType)
    }

    override fun checkPermissions(vararg permissions: String): Array<rebus.permissionutils.a_2> {
        return baseDelegate.checkPermissions(*permissions)
    }

    fun updateLoadingState(isLoading: Boolean) {
        baseDelegate.setProgressVisible(isLoading)
    }
}
