package co.valmera.app.ui.base

import android.content.res.Configuration
import android.os.Bundle
import app.mvp.MvpPresenter
import app.mvp.MvpView
import co.valmera.app.data.model.base.UserBaseModel
import co.valmera.app.data.model.jwplayer.HelpVideoData
import co.valmera.app.data.model.login_signup_otp.OrganizationDetails
import co.valmera.app.data.network.retrofit.RetrofitException
import data.DataManager
import io.reactivex.disposables.CompositeDisposable
import rebus.permissionutils.PermissionEnum
import scheduler.SchedulerProvider
import javax.inject.Inject

/**
 * Base of the MVP presenters: holds the data manager, the scheduler provider and the disposables
 * of the running calls, and the attached view of type [V] between [attachView] and [detachView].
 *
 * Read [view] (or [mvpView], the same view) only while [isViewAttached]; detaching clears the
 * running calls. Session values come from the data manager; errors are shown on the view.
 */
open class BasePresenter<V : MvpView> @Inject constructor(
    override val dataManager: DataManager,
    val schedulerProvider: SchedulerProvider,
    val compositeDisposable: CompositeDisposable
) : MvpPresenter<V>, SessionValues {

    private var attachedView: V? = null

    val isViewAttached: Boolean
        get() = attachedView != null

    /** The attached view; throws [MvpViewNotAttachedException] when none is attached. */
    val view: V
        get() = attachedView ?: throw MvpViewNotAttachedException()

    /** The same view as [view]. */
    val mvpView: V
        get() = view

    override fun attachView(view: V) {
        attachedView = view
    }

    /** Detaches the view and drops the calls still running for it. */
    override fun detachView() {
        compositeDisposable.clear()
        attachedView = null
    }

    /**
     * Shows a failed call on the view. A 401 goes to [refreshAuthToken] with the call's arguments
     * and tag, so that the call can be retried once the sign-in is renewed (at once, when it was
     * renewed since the call was made); anything else shows
     * the server's message (or the failure's).
     */
    override fun handleError(retrofitException: RetrofitException?, bundle2: Bundle?, bundle: String?) {
        if (retrofitException?.code == 401) {
            // a call refused with a token that has since been replaced is retried with the new one
            val token = retrofitException.requestToken
            if (token != null && token != dataManager.getAccessToken()) onAuthRefreshed(bundle2, bundle)
            else refreshAuthToken(bundle2, bundle)
            return
        }
        val v = attachedView ?: return
        v.hideProgress()
        retrofitException?.errorMessage?.let { v.onError(it) }
    }

    /**
     * Renews the sign-in after a 401 and then calls [onAuthRefreshed] with the same arguments.
     * This base cannot renew it, so it takes the auth-error path; presenters that can renew it
     * (BaseAuthPresenter) override this.
     */
    open fun refreshAuthToken(action: Bundle?, bundle: String?) {
        showAuthError(true)
    }

    /** A presenter whose calls can be retried after the sign-in was renewed overrides this. */
    override fun onAuthRefreshed(action: Bundle?, bundle: String?) {}

    /** The signed-in session is no longer valid: the running calls are dropped and progress ends. */
    override fun showAuthError(flag: Boolean) {
        compositeDisposable.clear()
        attachedView?.hideProgress()
    }

    override fun setTitle(title: String?) {}

    override fun setProgressVisible(visible: Boolean) {
        val v = attachedView ?: return
        if (visible) v.showProgress() else v.hideProgress()
    }

    override fun navigateToHome(bundle: Bundle?, action: String?) {}

    override fun openPayment(courseId: Int?, courseName: String?, packageId: String?, amount: String?, coupon: String?) {}

    override fun setSwipeEnabled(enabled: Boolean) {}

    override fun checkPermissions(vararg permissions: String): Array<PermissionEnum> =
        permissions.map { PermissionEnum.valueOf(it.substringAfterLast('.')) }.toTypedArray()

    override fun requestPermissions(vararg permissions: String): List<PermissionEnum> =
        checkPermissions(*permissions).toList()

    override fun getAppVersion(): String? = attachedView?.getContext2()?.let {
        it.packageManager.getPackageInfo(it.packageName, 0).versionName
    }

    override fun isOnline(): Boolean = attachedView?.isNetworkAvailable == true

    override fun isDarkMode(): Boolean = attachedView?.getContext2()?.let {
        (it.resources.configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK) == Configuration.UI_MODE_NIGHT_YES
    } == true

    class MvpViewNotAttachedException :
        RuntimeException("Please call Presenter.attachView(MvpView) before requesting data to the Presenter")

    // attendance
    /** Repeats the failed call named by tag with the arguments in bundle; presenters with retriable calls override it. */
    open fun onRetry(bundle: Bundle?, tag: String?) {}

    // profiles
    /** The signed-in user (the data manager's stored user). */
    val currentUser: UserBaseModel get() = dataManager.getUser()

    /** Whether the profile info tab's hint is still to be shown. */
    fun isV2PopupEnabled(): Boolean = dataManager.isV2PopupEnabled()

    fun updateV2Popup(enabled: Boolean) = dataManager.setV2PopupEnabled(enabled)

    /** The signed-in user's mobile as stored. */
    fun getUserMobile(): String? = dataManager.getUserMobile()

    // managing a course
    /** The attached view as the view type the caller names (CoursePlanPresenter's CoursePlanView). */
    @Suppress("UNCHECKED_CAST")
    fun <T : MvpView> getCoursePlanMvpView(): T = view as T

    /** A failed call shown as [handleError] shows it, with no call to repeat. */
    fun handleApiError(retrofitException: RetrofitException?, bundle: Bundle?) = handleError(retrofitException, bundle, null)
    // course overview
    /** Whether the signed-in user is a tutor (the course overview's coupon query is the tutor's). */
    open fun isTutor(): Boolean = dataManager.isTeacher()
    // video
    /** Work of the presenter that runs as coroutines (the players' watch time); it outlives the view. */
    val coroutineScope: kotlinx.coroutines.CoroutineScope by lazy {
        kotlinx.coroutines.CoroutineScope(kotlinx.coroutines.SupervisorJob() + kotlinx.coroutines.Dispatchers.Main)
    }
}

/** [BasePresenter.isViewAttached] in the call form presenters use. */
fun BasePresenter<*>.isViewAttached(): Boolean = isViewAttached
