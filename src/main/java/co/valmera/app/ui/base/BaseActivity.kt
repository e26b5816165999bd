package co.valmera.app.ui.base

import android.app.ProgressDialog
import android.content.Context
import android.os.Bundle
import androidx.annotation.StringRes
import androidx.appcompat.app.AppCompatActivity
import app.di.InjectionComponent
import app.mvp.MvpView
import app.mvp.ViewModelFactory
import co.valmera.app.ValmeraApplication
import co.valmera.app.data.model.payments.settings.FeeSettingsModel
import co.valmera.app.data.model.payments.zentelix.CreateLeadResponse
import data.DataManager
import scheduler.SchedulerProvider

/**
 * Base of the app's activities: the injected view model factory and scheduler provider, one
 * progress dialog, and the feedback calls ([MvpView]) that presenters and view models make on
 * their screen.
 *
 * Screen-specific [MvpView] callbacks (openScreen, onLeadCreated, showEmptyView, clearInput,
 * showFeeSettings) do nothing here; the screens that use them override them.
 */
open class BaseActivity : AppCompatActivity(), MvpView {

    // Set by the component's injectors (app.mvp.BaseActivityMembersInjector) under these names.
    lateinit var dataManager: DataManager
    lateinit var networkHelper: SchedulerProvider
    lateinit var navigator: ViewModelFactory

    val vmFactory: ViewModelFactory get() = navigator

    val schedulerProvider: SchedulerProvider get() = networkHelper

    /** The app's DI component, which the screens inject themselves from. */
    val activityComponent: InjectionComponent get() = (application as ValmeraApplication).component

    @Suppress("DEPRECATION")
    protected var progressDialog: ProgressDialog? = null

    // Loading

    /** Shows the activity's progress dialog, closing an earlier one first so at most one shows. */
    open fun showLoading() {
        hideLoading()
        progressDialog = ScreenFeedback.showProgressDialog(this)
    }

    override fun hideLoading() {
        ScreenFeedback.hideProgressDialog(progressDialog)
        progressDialog = null
    }

    override fun showProgress() = showLoading()

    override fun hideProgress() = hideLoading()

    override fun showLoading2() = showLoading()

    /** Closes the progress dialog. */
    override fun dismissDialog() = hideLoading()

    // Messages

    override fun showMessage(message: String) = ScreenFeedback.toast(this, message)

    override fun showMessage(@StringRes resId: Int) = showMessage(getString(resId))

    open fun showToast(message: String?) = ScreenFeedback.toast(this, message)

    /** Shows an error text in a Snackbar on the content view. */
    open fun showErrorMessage(message: String?) =
        ScreenFeedback.snackbar(this, findViewById(android.R.id.content), message)

    override fun onError(resId: String) = showErrorMessage(resId)

    override fun onError(@StringRes resId: Int) = showErrorMessage(getString(resId))

    override fun showSnackbar(msg: String) =
        ScreenFeedback.snackbar(this, findViewById(android.R.id.content), msg)

    override fun showWarning(msg: String?) = showErrorMessage(msg)

    // Device

    override fun hideKeyboard() = ScreenFeedback.hideKeyboard(this, currentFocus)

    open fun isNetworkConnected(): Boolean = ScreenFeedback.isNetworkConnected(this)

    override val isNetworkAvailable: Boolean
        get() = isNetworkConnected()

    // Screen

    override fun finishActivity() = finish()

    override fun getContext2(): Context? = this

    /** No HTTP status is known at this level. */
    override val statusCode: Int?
        get() = null

    override fun openScreen(bundle: Bundle, tag: String, title: String) {}

    override fun onLeadCreated(leadResponse: CreateLeadResponse) {}

    override fun showEmptyView() {}

    override fun clearInput() {}

    override fun showFeeSettings(feeSettingsModel: FeeSettingsModel?) {}

    /** Permission answers go on to the permission library's pending request. */
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        yy.c_2.handleResult(this, requestCode, permissions, grantResults)
    }

    override fun onDestroy() {
        hideLoading()
        super.onDestroy()
    }

    // appwide
    private val authViewModel by lazy { androidx.lifecycle.ViewModelProvider(this, vmFactory)[auth.AuthViewModel::class.java] }
    private val callsToRetry = mutableListOf<BaseView.UiEvent.AuthError>()

    /**
     * A call was refused for an expired sign-in: the token is renewed with the stored refresh token
     * (one renewal for the calls refused meanwhile), then each refused call is handed to [retry] with
     * its bundle and tag; a refused renewal shows the session-expired message. A call refused with a
     * token that has since been replaced is retried with the new one, without another renewal.
     */
    protected fun renewSignIn(event: BaseView.UiEvent.AuthError, retry: (Bundle?, String?) -> Unit) {
        if (callsToRetry.isEmpty() && event.token != null && event.token != dataManager.getAccessToken()) {
            retry(event.bundle, event.tag)
            return
        }
        callsToRetry.add(event)
        if (callsToRetry.size > 1) return
        if (!authViewModel.tokenLiveData.hasObservers()) authViewModel.tokenLiveData.observe(this) { token ->
            val calls = callsToRetry.toList()
            callsToRetry.clear()
            if (token.isNullOrEmpty()) showErrorMessage(getString(co.valmera.app.R.string.appwide_session_expired))
            else calls.forEach { retry(it.bundle, it.tag) }
        }
        authViewModel.refreshToken(dataManager.getOrgId())
    }
}
