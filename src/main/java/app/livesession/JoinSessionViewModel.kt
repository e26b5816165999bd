/*
 * Holds the join screen's state as plain mutable fields and passes three CommonView callbacks to
 * the injected BaseView. It makes no network calls of its own.
 */
package app.livesession

import android.os.Bundle
import androidx.lifecycle.ViewModel
import co.valmera.app.data.network.retrofit.RetrofitException
import co.valmera.app.ui.base.BaseView
import scheduler.SchedulerProvider
import data.DataManager
import app.mvp.CommonView
import javax.inject.Inject
import io.reactivex.disposables.CompositeDisposable

class JoinSessionViewModel @Inject constructor(
    dataManager: DataManager,
    compositeDisposable: CompositeDisposable,
    private val schedulerProvider: SchedulerProvider,
    base: BaseView
) : ViewModel(), CommonView by base {

    /**
     * The JvmName rename stops this property's generated getter from clashing with the delegated
     * CommonView.getUserName.
     */
    @get:JvmName("getJoinUserName") // CommonView.getUserName is the signed-in user's name
    var userName: String? = null
    var userImage: String? = null
    var roomId: String? = null
    var userToken: String? = null
    var userRole: String? = null
    var roomName: String? = null
    var admin = false
    var videoEnabled = false
    var audioEnabled = false
    var sessionName = ""
    var screenName = ""
    /**
     * retryCount and errorCode start at -1 until a caller assigns real values.
     */
    var retryCount = -1
    var errorCode: Int? = -1

    private val base = base

    fun verifySessionName(sessionName: String) {
        // The value is accepted but not stored.
    }

    /**
     * Each override forwards unchanged to the BaseView passed in at construction.
     */
    override fun onAuthRefreshed(bundle: Bundle?, tag: String?) {
        base.onAuthRefreshed(bundle, tag)
    }

    override fun handleError(
        throwable: RetrofitException?,
        bundle: Bundle?,
        tag: String?
    ) {
        base.handleError(throwable, bundle, tag)
    }

    override fun setProgressVisible(isLoaderVisible: Boolean) {
        base.setProgressVisible(isLoaderVisible)
    }
}
