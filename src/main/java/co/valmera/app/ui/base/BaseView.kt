package co.valmera.app.ui.base

import android.app.Application
import android.content.pm.PackageManager
import android.content.res.Configuration
import android.os.Bundle
import android.os.Looper
import androidx.annotation.StringRes
import androidx.core.content.ContextCompat
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.mvp.CommonView
import co.valmera.app.data.model.base.UserBaseModel
import co.valmera.app.data.model.jwplayer.HelpVideoData
import co.valmera.app.data.model.login_signup_otp.OrganizationDetails
import co.valmera.app.data.model.login_signup_otp.ParentLoginDetails
import co.valmera.app.data.model.login_signup_otp.StudentLoginDetails
import co.valmera.app.data.model.login_signup_otp.TutorLoginDetails
import co.valmera.app.data.model.login_signup_otp.UserLoginDetails
import co.valmera.app.data.network.retrofit.RetrofitException
import com.google.firebase.messaging.FirebaseMessaging
import data.DataManager
import io.reactivex.disposables.CompositeDisposable
import rebus.permissionutils.PermissionEnum
import scheduler.SchedulerProvider
import javax.inject.Inject

/**
 * The view-side helper that the app's view models hand their [CommonView] calls to: session
 * values come from the [DataManager], device values from the application, and what a screen has
 * to show (progress, messages, dialogs, the auth error, navigation) is published on [progressVisible]
 * and [uiEvents] for the hosting screen to observe.
 *
 * A view model registers itself with [attachView]; [onAuthRefreshed] is handed on to it so that it
 * can retry the call named by the tag.
 */
open class BaseView @Inject constructor(
    override val dataManager: DataManager,
    val schedulerProvider: SchedulerProvider,
    val application: Application,
    val compositeDisposable: CompositeDisposable
) : ViewModel(), SessionValues {

    /**
     * The Dagger factory's constructor (app.mvp.BaseComponentFactory): the renamed disposable
     * container is disposed when this view's own is cleared; no member here uses [firebaseMessaging].
     */
    constructor(
        dataManager: DataManager,
        schedulerProvider: SchedulerProvider,
        application: Application,
        firebaseMessaging: FirebaseMessaging,
        compositeDisposable: CompositeDisposable
    ) : this(dataManager, schedulerProvider, application, CompositeDisposable().apply { add(compositeDisposable) })

    /** What the hosting screen shows or does on behalf of the view model. */
    sealed class UiEvent {
        data class Message(val text: String) : UiEvent()
        data class Error(val text: String?, val statusCode: Int?) : UiEvent()
        /**
         * The sign-in expired; [bundle] and [tag] name the call to retry once it is renewed (appwide),
         * [token] is the access token the refused call carried.
         */
        data class AuthError(val inBackground: Boolean, val bundle: Bundle? = null, val tag: String? = null, val token: String? = null) : UiEvent()
        data class Title(val title: String?) : UiEvent()
        data class NavigateHome(val bundle: Bundle?, val action: String?) : UiEvent()
        data class OpenPayment(
            val courseId: Int?, val courseName: String?, val packageId: String?,
            val amount: String?, val coupon: String?
        ) : UiEvent()
        data class RequestPermissions(val permissions: List<String>) : UiEvent()
        data class SwipeEnabled(val enabled: Boolean) : UiEvent()

        sealed class Dialog : UiEvent() {
            /** A dialog with one message and an OK button. */
            data class DialogData(val message: String) : Dialog()
        }
    }

    private val progress = MutableLiveData(false)
    private val events = MutableLiveData<UiEvent>()
    private var attached: CommonView? = null
    private var dispatchingAuthRefresh = false

    val progressVisible: LiveData<Boolean> get() = progress
    val uiEvents: LiveData<UiEvent> get() = events

    private fun <T> MutableLiveData<T>.publish(value: T) {
        if (Looper.myLooper() == Looper.getMainLooper()) setValue(value) else postValue(value)
    }

    /** Registers the view model that this helper serves. */
    fun attachView(viewModel: CommonView) {
        attached = viewModel
    }

    override fun setProgressVisible(visible: Boolean) = progress.publish(visible)

    /** Back to the idle state: no progress shown. */
    fun resetStatus() = progress.publish(false)

    fun showMessage(message: String) = events.publish(UiEvent.Message(message))

    fun showMessage(@StringRes resId: Int) = showMessage(application.getString(resId))

    /** Shows the string [resId] formatted with [count], e.g. how many items failed. */
    fun showCountMessage(count: String, @StringRes resId: Int) =
        showMessage(application.getString(resId, count))

    fun showDialog(dialog: UiEvent.Dialog) = events.publish(dialog)

    // CommonView: screen

    override fun setTitle(title: String?) = events.publish(UiEvent.Title(title))

    override fun navigateToHome(bundle: Bundle?, action: String?) =
        events.publish(UiEvent.NavigateHome(bundle, action))

    override fun showAuthError(flag: Boolean) = events.publish(UiEvent.AuthError(flag))

    /**
     * Ends the progress and shows the error: a 401 takes the auth-error path, anything else
     * shows the server's message (or the failure's).
     */
    override fun handleError(retrofitException: RetrofitException?, bundle2: Bundle?, bundle: String?) {
        setProgressVisible(false)
        when {
            retrofitException == null -> events.publish(UiEvent.Error(null, null))
            retrofitException.code == 401 -> events.publish(UiEvent.AuthError(false, bundle2, bundle,
                retrofitException.requestToken))
            else -> events.publish(UiEvent.Error(retrofitException.errorMessage, retrofitException.code))
        }
    }

    /**
     * Hands the renewed-auth notice on to the attached view model, which retries the call named by
     * [bundle] (its tag). A view model that hands the call back here ends the chain.
     */
    override fun onAuthRefreshed(action: Bundle?, bundle: String?) {
        val target = attached ?: return
        if (dispatchingAuthRefresh) return
        dispatchingAuthRefresh = true
        try {
            target.onAuthRefreshed(action, bundle)
        } finally {
            dispatchingAuthRefresh = false
        }
    }

    override fun openPayment(courseId: Int?, courseName: String?, packageId: String?, amount: String?, coupon: String?) =
        events.publish(UiEvent.OpenPayment(courseId, courseName, packageId, amount, coupon))

    override fun setSwipeEnabled(enabled: Boolean) = events.publish(UiEvent.SwipeEnabled(enabled))

    /** Maps each requested manifest permission to its permission constant, in the same order. */
    override fun checkPermissions(vararg permissions: String): Array<PermissionEnum> =
        permissions.map { PermissionEnum.valueOf(it.substringAfterLast('.')) }.toTypedArray()

    /** Asks the screen for the permissions not yet granted and returns them. */
    override fun requestPermissions(vararg permissions: String): List<PermissionEnum> {
        val missing = permissions.filter {
            ContextCompat.checkSelfPermission(application, it) != PackageManager.PERMISSION_GRANTED
        }
        if (missing.isNotEmpty()) events.publish(UiEvent.RequestPermissions(missing))
        return checkPermissions(*missing.toTypedArray()).toList()
    }

    // CommonView: device

    override fun getAppVersion(): String? = try {
        application.packageManager.getPackageInfo(application.packageName, 0).versionName
    } catch (e: PackageManager.NameNotFoundException) {
        null
    }

    override fun isOnline(): Boolean = ScreenFeedback.isNetworkConnected(application)

    override fun isDarkMode(): Boolean =
        (application.resources.configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK) ==
            Configuration.UI_MODE_NIGHT_YES

    // More session values (kept by the data manager)

    fun getOrgId(): Int = dataManager.getOrgId()
    fun getOrgCode(): String = dataManager.getOrgCode()
    fun isParent(): Boolean = dataManager.isParent()
    fun isGuest(): Boolean = dataManager.isGuest()

    override fun onCleared() {
        attached = null
        compositeDisposable.clear()
        super.onCleared()
    }

    // signup
    /** Stores the signed-in user of a login or sign-up reply: its token, refresh token and user fields. */
    fun saveUserDetails(userDetails: UserLoginDetails?) {
        userDetails?.let {
            dataManager.saveSignedInUser(it.token, it.user)
            dataManager.setRefreshToken(it.refreshToken)
        }
    }

    /** The session values are read back from the data manager, which saveUserDetails filled. */
    fun setUserDetails(userDetails: UserLoginDetails?) {
        userDetails?.notificationCount?.let { dataManager.setNotificationCount(it) }
    }

    /** Announces that a home screen opens next; the role's home follows (openTutorHome etc.). */
    fun openHome() = navigateToHome(null, null)

    fun openTutorHome(userDetails: TutorLoginDetails?) = navigateToHome(null, "tutor")

    fun openStudentHome(userDetails: StudentLoginDetails?) = navigateToHome(null, "student")

    fun openParentHome(userDetails: ParentLoginDetails?) = navigateToHome(null, "parent")

    // home
    /** What a view model asks of the app beyond its screen. */
    sealed class Action {
        sealed class Session : Action() {
            /** Another user signed in: the process-wide session values of the earlier one end. */
            class Reset : Session()
        }
    }

    private var appliedOrganizationDetails: OrganizationDetails? = null

    fun setCallback(viewModel: CommonView) = attachView(viewModel)

    fun sendAction(action: Action) {
        if (action is Action.Session.Reset) app.prefs.SessionStore.clearSession()
    }

    /** Keeps the organisation details the screen applies (toolbar, colours) for [getSavedOrganizationDetails]. */
    fun applyOrgSettings(organizationDetails: OrganizationDetails) {
        appliedOrganizationDetails = organizationDetails
    }

    fun getSavedOrganizationDetails(): OrganizationDetails? = appliedOrganizationDetails ?: getOrganizationDetails()

    fun setLoading(loading: Boolean) = setProgressVisible(loading)

    fun setRefreshing(refreshing: Boolean) = setProgressVisible(refreshing)

    fun showToast(message: String?) {
        if (!message.isNullOrEmpty()) showMessage(message)
    }

    /** Ends a pull-to-refresh: no progress shown. */
    fun refresh() = resetStatus()

    /** Shows the progress state again to the observers (after the screen was rebuilt). */
    fun refreshUi() = progress.publish(progress.value ?: false)

    /** Keeps the signed-in user's fields that the user details bring. */
    fun saveUserData(data: co.valmera.app.data.model.login_signup_otp.AllUserData?) {
        data?.user?.let { dataManager.setUser(it) }
    }

    // The user details carry the user only; the type-specific rows keep nothing more.
    fun saveTutorData(data: co.valmera.app.data.model.login_signup_otp.AllUserData?) {}
    fun saveStudentData(data: co.valmera.app.data.model.login_signup_otp.AllUserData?) {}
    fun saveParentData(data: co.valmera.app.data.model.login_signup_otp.AllUserData?) {}
    fun saveGuestData(data: co.valmera.app.data.model.login_signup_otp.AllUserData?) {}

    fun handleApiError(error: RetrofitException?, bundle: Bundle?, apiName: String?) = handleError(error, bundle, apiName)

    fun reportApiError(error: RetrofitException?, bundle: Bundle?, apiName: String?) = handleError(error, bundle, apiName)

    fun logEvent(type: Int?, name: String?, source: String?, screen: String?, extra: String?) {
        android.util.Log.d("BaseView", "event $type $name $source $screen $extra")
    }

    /** The requested permissions not granted yet, without asking for them. */
    fun getMissingPermissions(vararg permissions: String): List<PermissionEnum> = checkPermissions(*permissions.filter {
        ContextCompat.checkSelfPermission(application, it) != PackageManager.PERMISSION_GRANTED
    }.toTypedArray()).toList()

    // live
    private val zoomAuth = MutableLiveData<app.mvp.Resource<co.valmera.app.data.model.zoomAuth.ZoomAuthAccessResponse>>()
    private val zoomData = MutableLiveData<app.mvp.Resource<co.valmera.app.data.model.zoomAuth.ZoomData>>()

    /** The meeting host's tokens for an authorisation code ([updateSearchFilter]). */
    fun zoomAuthLiveData(): LiveData<app.mvp.Resource<co.valmera.app.data.model.zoomAuth.ZoomAuthAccessResponse>> = zoomAuth

    /** The meeting class started for the picked batches or courses ([attachEntities]). */
    fun zoomDataLiveData(): LiveData<app.mvp.Resource<co.valmera.app.data.model.zoomAuth.ZoomData>> = zoomData

    /** Exchanges the meeting host's authorisation [code] for its access and refresh tokens. */
    fun updateSearchFilter(code: String?) {
        zoomAuth.publish(app.mvp.Resource.loading())
        compositeDisposable.add(dataManager.getZoomTokens(dataManager.getAccessToken() ?: "", code)
            .subscribeOn(schedulerProvider.io()).observeOn(schedulerProvider.ui())
            .subscribe({ zoomAuth.publish(app.mvp.Resource.success(it)) }, {
                zoomAuth.publish(app.mvp.Resource.error(app.mvp.NetworkErrorWrapper(it as? RetrofitException)))
                handleError(it as? RetrofitException, null, null)
            }))
    }

    /** Starts a meeting class for [entityIds] of [entityType] (2 courses, 3 batches) with the stored meeting tokens. */
    fun attachEntities(entityIds: com.google.gson.JsonArray, entityType: Int) {
        zoomData.publish(app.mvp.Resource.loading())
        val body = com.google.gson.JsonObject().apply { add("entityIds", entityIds); addProperty("entityType", entityType) }
        compositeDisposable.add(dataManager.createZoomSession(dataManager.getAccessToken() ?: "", dataManager.getZoomAccessToken() ?: "",
            dataManager.getZoomRefreshToken() ?: "", body)
            .subscribeOn(schedulerProvider.io()).observeOn(schedulerProvider.ui())
            .subscribe({ zoomData.publish(if (it.zoomData != null) app.mvp.Resource.success(it.zoomData) else app.mvp.Resource.error()) }, {
                zoomData.publish(app.mvp.Resource.error(app.mvp.NetworkErrorWrapper(it as? RetrofitException)))
                handleError(it as? RetrofitException, null, null)
            }))
    }

    /** Ends the meeting class of [sessionId] (once the meeting is over); the stored session id is cleared. */
    fun setSortOrder(sessionId: Int?) {
        val body = com.google.gson.JsonObject().apply { addProperty("sessionId", sessionId) }
        compositeDisposable.add(dataManager.endZoomSession(dataManager.getAccessToken() ?: "", dataManager.getZoomAccessToken() ?: "",
            dataManager.getZoomRefreshToken() ?: "", body)
            .subscribeOn(schedulerProvider.io()).observeOn(schedulerProvider.ui())
            .subscribe({ dataManager.setZoomSessionId(-1) }, { handleError(it as? RetrofitException, null, null) }))
    }
}
