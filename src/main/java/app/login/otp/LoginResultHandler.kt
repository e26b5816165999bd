/*
 * Takes the result of OTP entry and carries out the login that follows. A TrueProfile or a
 * VerificationListener goes to the registration request on LoginViewModel; otherwise the OTP and
 * session id are verified on OtpLoginViewModel. Both paths observe the returned LiveData with the
 * activity as lifecycle owner and show loading while it is pending. On SUCCESS or ERROR they hide
 * loading, remove the observers, and route the LoginState to the home, sign-up or landing screen.
 * A bottom-sheet login instead returns its result to the caller and finishes.
 */
package app.login.otp

import android.app.Activity
import android.content.Intent
import android.os.Parcelable
import androidx.lifecycle.LiveData
import app.mvp.ErrorWrapper
import app.mvp.NetworkErrorWrapper
import app.mvp.Resource
import app.mvp.UnknownErrorWrapper
import app.ui.view.DeeplinkNavigator
import co.valmera.app.ValmeraApplication
import co.valmera.app.ui.base.BaseActivity
import co.valmera.app.ui.base.ResourceStatus
import co.valmera.app.ui.common.jwplayer.updatesubscriberservice.QuariVikService
import co.valmera.app.ui.common.loginV2.LoginBottomSheetActivity
import co.valmera.app.ui.common.loginV2.LoginLandingActivity
import co.valmera.app.ui.common.loginV2.OtpFragment
import co.valmera.app.ui.common.signup.SignUpActivityV2
import co.valmera.app.ui.parent.home.ParentHomeActivity
import co.valmera.app.ui.student.home.StudentHomeActivity
import co.valmera.app.ui.tutor.home.HomeActivity
import co.valmera.app.utils.AppConstants
import co.nick.ttqov.R
import com.truecaller.android.sdk.TrueProfile
import events.AnalyticsEvent
import analytics.AnalyticsTracker
import app.ui.view.ViewUtils
import whatsapp.WhatsAppData as VerificationListener

/**
 * OTP verification needs userSession and the Truecaller path needs fallbackSession; each is
 * checked with checkNotNull only on its own path.
 */
class LoginResultHandler(private val activity: BaseActivity, private val userSession: OtpLoginViewModel?, private val fallbackSession: LoginViewModel?): OtpFragment.OtpCallback {
    /**
     * A non-null profile wins over a non-null listener, and only when both are null are the typed
     * OTP and session id used.
     */
    override fun onOtpVerified(
        contactNo: String,
        otp: String,
        countryCode: Int,
        sessionId: Long,
        isBottomSheet: Boolean,
        profile: TrueProfile?,
        listener: VerificationListener?
    ) { activity.hideKeyboard()

        when {
            profile != null -> loginWithTruecaller(countryCode, profile, null)
            listener != null -> loginWithTruecaller(countryCode, null, listener)
            else -> verifyAndLogin(contactNo, otp, countryCode, sessionId, isBottomSheet)
        }
    }
    fun verifyAndLogin(
        contactNo: String,
        otp: String?,
        countryCode: Int,
        sessionId: Long,
        isBottomSheet: Boolean
    ) {
        // A session id of 0 or a null OTP makes no request and only shows a generic error message.
        if (sessionId != 0L && otp != null) {
            val s1=checkNotNull(userSession)
            // The trial-class flag is true only when the launching intent carries
            // OPEN_TRIAL_CLASS_REQUEST.
            val data=s1.verifyOtp(contactNo,otp,countryCode, sessionId, s1.base.getOrgId(),activity.intent.hasExtra("OPEN_TRIAL_CLASS_REQUEST"))

            // Each call adds a new observer tied to the activity's lifecycle, and it stays until a
            // SUCCESS or ERROR removes it.
            data.observe(activity) { resource ->
                onLoginResult(this,isBottomSheet,data, otp, sessionId, resource)
            }
        } else {
            activity.showMessage(ValmeraApplication.context.getString(R.string.error_occurred_please_try_again))
        }
    }
    fun loginWithTruecaller(countryCode: Int, profile: TrueProfile?, listener: VerificationListener?) {
        val t = checkNotNull(fallbackSession)
        // Only one of profile and listener is non-null here, as chosen in onOtpVerified.
        val data=t.requestRegistration(countryCode, t.base.getOrgId(), profile, listener)
        data.observe(activity) { resource ->
            onOtpResult(this,data, resource)
        }
    }
    /**
     * handler is always this at the call sites. LOADING keeps the observer attached, while SUCCESS
     * and ERROR end the exchange.
     */
    private fun onLoginResult(handler: LoginResultHandler,
                              isBottomSheet: Boolean,
                              verifiedUserObservable: LiveData<Resource<LoginState>>,
                              otp: String,
                              sessionId: Long,
                              resource: Resource<LoginState>
    ) {
        when (resource.status) {
            ResourceStatus.SUCCESS -> {
                handler.activity.hideLoading()
                // For a bottom sheet the OTP and session id go back as RESULT_OK extras; the
                // result is set only if the activity is a LoginBottomSheetActivity, but it
                // finishes either way.
                if (isBottomSheet) {
                    val intent = Intent().apply {
                        putExtra("param_otp_token", otp)
                        putExtra("param_session_id", sessionId)
                    }
                    (handler.activity as? LoginBottomSheetActivity)?.setResult(Activity.RESULT_OK, intent)
                    handler.activity.finish()
                } else {
                    handler.routeLoginState(resource.data as LoginState?)
                }
                // This removes every observer the activity holds on this LiveData, so later
                // emissions cannot route or finish again.
                verifiedUserObservable.removeObservers(handler.activity)
            }
            ResourceStatus.ERROR -> {
                handler.activity.hideLoading()
                handler.showError(resource.error)
                // A failed bottom-sheet login returns RESULT_CANCELED with an empty intent.
                if (isBottomSheet) {
                    (handler.activity as? LoginBottomSheetActivity)?.setResult(Activity.RESULT_CANCELED, Intent())
                    handler.activity.finish()
                } else {
                    // Even on error the attached data is routed. A null or unmatched state does
                    // nothing.
                    handler.routeLoginState(resource.data as LoginState?)
                }
                verifiedUserObservable.removeObservers(handler.activity)
            }
            ResourceStatus.LOADING -> {
                handler.activity.showLoading()
            }
            else->{}
        }
    }
    /**
     * This is the same handling as onLoginResult without the bottom-sheet branch, used for the
     * Truecaller path.
     */
    private fun onOtpResult(handler: LoginResultHandler,
        verifiedUserObservable: LiveData<Resource<LoginState>>,
        resource: Resource<LoginState>
    ) {
        when (resource.status) {
            ResourceStatus.SUCCESS -> {
                handler.activity.hideLoading()
                handler.routeLoginState(resource.data as LoginState?)
                verifiedUserObservable.removeObservers(handler.activity)
            }
            ResourceStatus.ERROR -> {
                handler.activity.hideLoading()
                handler.showError(resource.error)
                handler.routeLoginState(resource.data as LoginState?)
                verifiedUserObservable.removeObservers(handler.activity)
            }
            ResourceStatus.LOADING -> {
                handler.activity.showLoading()
            }
            else->{}
        }
    }

      /**
       * A null state, or any other subtype, falls through and does nothing.
       */
      fun routeLoginState(state: LoginState?) {
        if (state is LoginState.TokenState) {
            openHome(state)
        } else if (state is LoginState.RegistrationState) {
            openSignUp(state)
        } else if (state is LoginState.MessageState) {
            showLanding(state)
        }
    }

    /**
     * Each view model that is present must report a logged-in user, and a null one counts as
     * passing. For example, a null userSession with a logged-in fallbackSession proceeds; if
     * either check fails, nothing happens and the activity stays open.
     */
    fun openHome(state: LoginState.TokenState) {

        if (userSession == null || userSession.isLoggedIn()) {
            if (fallbackSession == null || fallbackSession.isUserLoggedIn()) {
                // A failure to store the token is printed and ignored, so navigation still goes
                // ahead.
                try {
                    DeeplinkNavigator.updateAccessToken(state.accessToken)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
                startUpdateService()
                // userSession picks the target when present, otherwise fallbackSession does. A
                // student also triggers openPayment with the APP_LAUNCH event id and goes to
                // StudentHomeActivity; premium goes to ParentHomeActivity; anyone else goes to
                // HomeActivity.
                val nextIntent = if (userSession == null) {

                    val t = checkNotNull(fallbackSession)
                    if (t.isStudent()){
                        t.openPayment(AnalyticsEvent.APP_LAUNCH.eventId,null,null,null,null)
                        Intent(activity, StudentHomeActivity::class.java)
                    }

                    else if (t.isPremium()) {
                        Intent(activity, ParentHomeActivity::class.java)
                    } else {
                        Intent(activity, HomeActivity::class.java)
                    }
                } else {
                    if (userSession.isStudent()){
                        userSession.openPayment(AnalyticsEvent.APP_LAUNCH.eventId,null,null,null,null)
                        Intent(activity, StudentHomeActivity::class.java)
                    }

                    else if (userSession.isPremium()) {
                        Intent(activity, ParentHomeActivity::class.java)
                    } else
                        Intent(activity, HomeActivity::class.java)
                }
                // NEW_TASK with CLEAR_TASK makes the home screen the root of a fresh task, so Back
                // cannot return to login.
                nextIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
                // The pending trial-class request is forwarded unchanged to the next screen.
                if (activity.getIntent().hasExtra("OPEN_TRIAL_CLASS_REQUEST")) {
                    nextIntent.putExtra(
                        "OPEN_TRIAL_CLASS_REQUEST",
                        activity.getIntent().getParcelableExtra<Parcelable>("OPEN_TRIAL_CLASS_REQUEST")
                    )
                }
                activity.startActivity(nextIntent)

                // The map is shared, so when both view models exist two logged_in events are sent,
                // first with the DEFAULT source and then with TRUECALLER.
                val map = HashMap<String, Any>()
                if (userSession != null) {
                    AnalyticsTracker.identifyUser(userSession.dataManager.userId,userSession.dataManager.userName,userSession.dataManager.orgId,activity)
                   val value = AppConstants.SignupSource.DEFAULT.value
                    map["signup_source"] = value
                    AnalyticsTracker.logEvent("logged_in", map, activity)
                }
                if (fallbackSession != null) {
                    AnalyticsTracker.identifyUser(fallbackSession.getDataManager().userId,fallbackSession.getDataManager().userName,fallbackSession.getDataManager().orgId,activity)
                    val value = AppConstants.SignupSource.TRUECALLER.value
                    map["signup_source"] = value
                    AnalyticsTracker.logEvent("logged_in", map, activity)

                }
                activity.finish()
            }
        }
    }

     /**
      * Each field of the registration data is copied into the sign-up intent under its own param_
      * key.
      */
     fun openSignUp(state: LoginState.RegistrationState) {
        val i = Intent(activity, SignUpActivityV2::class.java)
        val data = state.registrationData

        i.putExtra("param_mobile_number_or_email", data.enteredMobileNumberOrEmail)
        i.putExtra("param_login_type", data.logInType)
        i.putExtra("param_details", data.user)
        i.putExtra("param_country", data.countryResponse)
        i.putExtra("param_country_code", data.countryCode)
        i.putExtra("param_is_retry_via_call_enabled", data.isRetryViaCall)
        i.putExtra("param_is_mobile_verification_required", data.isMobileVerificationRequired)
        i.putExtra("param_session_id", data.sessionId)
        i.putExtra("param_otp_token", data.otp)
        i.putExtra("param_startedby_guest", data.isStartedByGuest)
        i.putExtra("param_is_email_required", data.isEmailRequired)
        i.putExtra("param_parent_login_available", data.isParentLogin)
        i.putExtra("param_truecaller_profile", data.trueCallerProfile)
        i.putExtra("param_sign_up_info_type", data.saveUserInfoType)
        i.putExtra("param_is_secondary_visible", data.isSecondaryVisible)
        i.putExtra("param_whatsapp_id", data.whatsappId)
        if (activity.intent.hasExtra("OPEN_TRIAL_CLASS_REQUEST")) {
            i.putExtra(
                "OPEN_TRIAL_CLASS_REQUEST",
                activity.intent.getParcelableExtra<Parcelable>("OPEN_TRIAL_CLASS_REQUEST")
            )
        }
        // The screen is started for a result with request code 1378, so its result returns to this
        // activity.
        activity.startActivityForResult(i, 1378)
    }

     /**
      * Clearing the task makes the landing screen the only one left.
      */
     fun showLanding(state: LoginState.MessageState) {
        val i = Intent(activity, LoginLandingActivity::class.java)
        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)

        // The snack bar message is attached only when ViewUtils.hasText accepts it.
        if (ViewUtils.hasText(state.message)) {
            i.putExtra("PARAM_SNACK_BAR", state.message)
        }
        activity.startActivity(i)
    }

    /**
     * This runs in openHome after the access token update and before the home screen starts.
     */
    private fun startUpdateService() {
        val i = Intent(activity, QuariVikService::class.java)
        // The PARAM_TYPE value 4 selects what QuariVikService does; its meaning is set in
        // that service.
        i.putExtra("PARAM_TYPE", 4)
        activity.startService(i)
    }


     /**
      * Null and unmatched types show nothing. The two wrapper cases show a message only when one
      * is present.
      */
     fun showError(error: Error?) {
        when (error) {
            is ErrorWrapper -> {
                // nothing to show for this error type
            }

            is UnknownErrorWrapper -> {
                error.exception?.message?.let {
                    activity.showErrorMessage(it)
                }
            }

            is NetworkErrorWrapper -> {
                (error.retrofitException?.errorMessage)?.let {
                    activity.showErrorMessage(it)
                }
            }

        }
    }
    companion object         }
