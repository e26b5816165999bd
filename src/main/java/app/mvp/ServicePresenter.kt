/*
 * Verifies an OTP and reports the outcome through one LiveData that goes from loading to a success
 * or error Resource. verifyOtp builds the sign-up data from the organisation settings and sends
 * the request through DataManager on the io scheduler. It handles the answer on the ui scheduler.
 * For a signed-up user it hands the parsed details to the BaseView extensions in a fixed order.
 * Every request is held in compositeDisposable, which onCleared clears.
 */
package app.mvp

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.login.otp.LoginState
import app.login.otp.handleLoginCompleted
import app.login.otp.handleTutorLogin
import app.login.otp.startUserSession
import co.valmera.app.ValmeraApplication
import co.valmera.app.data.model.login_signup_otp.TutorLoginDetails
import co.valmera.app.data.model.login_signup_otp.UserLoginDetails
import co.valmera.app.data.model.splash.OrgSettingsResponse
import co.valmera.app.data.network.retrofit.RetrofitException
import co.valmera.app.ui.base.BaseView
import co.valmera.app.ui.common.loginV2.RegistrationData
import co.valmera.app.utils.AppConstants.ApiValue
import data.DataManager
import extensions.isTrue
import io.reactivex.disposables.CompositeDisposable
import com.google.gson.JsonObject
import scheduler.SchedulerProvider
import javax.inject.Inject

/**
 * The login steps shared by the login and sign-up screens while online: verifying an OTP. A
 * signed-up user is signed in (token and user stored, and a tutor's plan); anyone else gets what
 * the sign-up screen needs; a 409 carries the server's message; any other failure is an error with
 * the server's answer.
 */
class ServicePresenter @Inject constructor(
    private val dataManager: DataManager,
    private val schedulerProvider: SchedulerProvider,
    private val compositeDisposable: CompositeDisposable,
    val base: BaseView
) : ViewModel() {

    /** The form app.mvp.ServiceFactory builds: the view, the application and the data manager (the app's schedulers, its own disposables). */
    constructor(base: BaseView, application: android.app.Application, dataManager: DataManager) :
        this(dataManager, scheduler.AppSchedulerProvider(), CompositeDisposable(), base)

    /**
     * Every verifyOtp call returns this same object, so a later call's loading and result replace
     * an earlier call's for all of its observers.
     */
    private val loginLiveData = MutableLiveData<Resource<LoginState>>()

    fun verifyOtp(
        enteredMobileNumberOrEmail: String,
        otp: String,
        type: Int,
        sessionId: Long,
        orgId: Int,
        viaLiveTrialLink: Boolean,
        orgSettings: () -> OrgSettingsResponse?
    ): LiveData<Resource<LoginState>> {
        // LiveData.setValue must run on the main thread, so verifyOtp is called from it; observers
        // see loading before the request starts.
        loginLiveData.value = Resource.loading()
        // orgSettings is invoked once per call; a null response or null data leaves settings null,
        // so each field below takes its NO or INVALID fallback.
        val settings = orgSettings()?.data
        // Built before the request so the success branch and the 404 branch share it; user and
        // countryResponse are filled in only when a response arrives.
        val registrationData = RegistrationData(
            enteredMobileNumberOrEmail = enteredMobileNumberOrEmail,
            otp = otp,
            sessionId = sessionId,
            isEmailMandatory = settings?.isEmailRequired ?: ApiValue.NO.value,
            isParentLoginEnabled = settings?.isParentLoginAvailable ?: ApiValue.NO.value,
            type = type,
            isRetryViaCallEnabled = settings?.isRetryViaCallEnabled ?: ApiValue.NO.value,
            isMobileVerificationRequired = settings?.isMobileVerificationRequired ?: ApiValue.NO.value,
            countryCode = settings?.countryCode,
            saveUserInfoType = settings?.saveUserInfoType ?: ApiValue.INVALID.value,
            isSecondaryVisible = settings?.isSecondaryVisible ?: ApiValue.INVALID.value
        )
        val request = JsonObject()
        request.addProperty("otp", otp)
        request.addProperty("sessionId", sessionId)
        request.addProperty("orgId", orgId)
        request.addProperty("fingerprintId", ValmeraApplication.getFingerprintId())
        // The flag goes as 1 or 0, not as a JSON boolean.
        request.addProperty("viaLiveTrialLink", if (viaLiveTrialLink) 1 else 0)
        // Type 0 sends the entry as a mobile number with the country ISO, or an empty string when
        // settings lack it; any other type, e.g. 1, sends it as "email".
        if (type == 0) {
            request.addProperty("countryExt", settings?.countryISO ?: "")
            request.addProperty("mobile", enteredMobileNumberOrEmail)
        } else {
            request.addProperty("email", enteredMobileNumberOrEmail)
        }
        // Held so onCleared can dispose a pending request; observeOn(ui) keeps the value writes
        // below on the main thread.
        compositeDisposable.add(
            dataManager.verifyOtp(request)
                .subscribeOn(schedulerProvider.io())
                .observeOn(schedulerProvider.ui())
                .subscribe({
                    // A null user skips sign-in and falls to the registration branch.
                    val user = UserLoginDetails.parseUser(it)
                    registrationData.user = user
                    registrationData.countryResponse = UserLoginDetails.parseCountryList(it)
                    // All three must hold; e.g. exists YES with signedUp false still gives
                    // RegistrationState, now carrying the parsed user.
                    if (user != null && user.exists == ApiValue.YES.value && user.signedUp.isTrue()) {
                        val userDetails = UserLoginDetails.parseUserDetailsV2(it)
                        base.startUserSession(userDetails)
                        base.saveUserDetails(userDetails)
                        base.handleLoginCompleted()
                        // A non-tutor's details pass null here.
                        base.handleTutorLogin(userDetails as? TutorLoginDetails)
                        // A missing token becomes an empty string rather than null.
                        loginLiveData.value = Resource.success(LoginState.TokenState(userDetails.token ?: ""))
                    } else {
                        loginLiveData.value = Resource.success(LoginState.RegistrationState(registrationData))
                    }
                }, {
                    // A failure that is not a RetrofitException becomes null, so its code is null
                    // and it lands in the else branch with a null wrapped error.
                    val error = it as? RetrofitException
                    loginLiveData.value = when (error?.code) {
                        // A 404 is treated as a new user: sign-up goes on without the user and
                        // country list, which only a response sets.
                        404 -> Resource.success(LoginState.RegistrationState(registrationData))
                        // error is non-null here, since its code matched.
                        409 -> Resource.success(LoginState.MessageState(error.errorMessage))
                        else -> Resource.error(NetworkErrorWrapper(error))
                    }
                })
        )
        // Returned at once; the result arrives later on the ui scheduler.
        return loginLiveData
    }

    override fun onCleared() {
        // clear disposes pending requests so none writes to loginLiveData after the ViewModel is
        // gone.
        compositeDisposable.clear()
        super.onCleared()
    }

    // signup2
    /** The organisation's student count the sign-up sheet shows, null when none is stored. */
    fun getTrustedByCount(): String? = dataManager.getTrustedByCount()
}
