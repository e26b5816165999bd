/*
 * Runs the login screen's server calls and publishes their results as LiveData for the UI. Every
 * call runs on the io scheduler, delivers its result on the ui scheduler and is added to the
 * shared compositeDisposable; each outcome is posted as Resource loading, success or error. The
 * registration path starts in requestRegistration: checkUserExists is sent, then the reply either
 * logs the user in (TokenState), asks for the registration form (RegistrationState), shows a
 * server message (MessageState) or goes on to sendLoginRequest, whose sign-up result lands on the
 * same LiveData. Org settings stored by fetchOrgSettings are later read through getOrgSettings to
 * fill in registration defaults.
 */
package app.login.otp

import android.os.Bundle
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.mvp.CommonView
import app.mvp.Resource
import app.ui.view.LiveDataHolder
import co.valmera.app.ValmeraApplication
import co.valmera.app.data.model.base.ForceUpdateModel
import co.valmera.app.data.model.login_signup_otp.GuestLoginDetails
import co.valmera.app.data.model.login_signup_otp.ParentLoginDetails
import co.valmera.app.data.model.login_signup_otp.StudentLoginDetails
import co.valmera.app.data.model.login_signup_otp.TutorLoginDetails
import co.valmera.app.data.model.login_signup_otp.UserLoginDetails
import co.valmera.app.data.model.splash.OrgSettingsResponse
import co.valmera.app.data.network.retrofit.RetrofitException
import co.valmera.app.ui.base.BaseView
import co.valmera.app.ui.common.loginV2.RegistrationData
import co.valmera.app.utils.AppConstants
import co.valmera.app.utils.AppConstants.ApiValue
import co.nick.ttqov.R
import com.google.firebase.messaging.FirebaseMessaging
import com.google.gson.Gson
import com.truecaller.android.sdk.TrueProfile
import data.DataManager
import event.Event
import javax.inject.Inject
import com.google.gson.JsonObject
import io.reactivex.disposables.CompositeDisposable
import scheduler.SchedulerProvider
import extensions.asBoolean
import extensions.isTrue
import extensions.isValid
import whatsapp.WhatsAppData

/**
 * CommonView calls made on this class are forwarded to base, so the unqualified helpers it
 * provides act through that same object.
 */
class LoginViewModel @Inject constructor(
    private val dataManager: DataManager,
    private val compositeDisposable: CompositeDisposable,
    private val schedulerProvider: SchedulerProvider,
    private val phoneUtil: LiveDataHolder, val base: BaseView
) : ViewModel(), CommonView by base {

    /**
     * Filled by fetchOrgUserDetails: loading first, then success with the parsed details or a
     * generic error.
     */
    private val userLoginLiveData = MutableLiveData<Resource<UserLoginDetails>>()
    private val orgSettingsLiveData = MutableLiveData<Resource<OrgSettingsResponse>>()
    /**
     * Carries an Event whose first argument is true with the force-update payload on success, and
     * false with no payload on failure.
     */
    private var forceUpdateLiveData = MutableLiveData<Event<ForceUpdateModel.ForceUpdate>>()
    /**
     * Shared by requestRegistration and sendLoginRequest; requestRegistration returns this same
     * instance on every call, so an observer from an earlier call also sees later results.
     */
    private val registrationLiveData = MutableLiveData<Resource<LoginState>>()
    var shouldRetry: Boolean = false

    /**
     * Attaches this object to base at construction, before any request can run.
     */
    init {
        base.attachView(this)
    }

    companion object {
        /**
         * Tag passed to logApiError so a failed force-update call can be told apart in the logs.
         */
        private const val API_FORCE_UPDATE = "API_FORCE_UPDATE"
    }

    fun getUserLoginLiveData(): LiveData<Resource<UserLoginDetails>> = userLoginLiveData

    /**
     * Returns whatever settings dataManager holds, which onOrgSettingsSuccess replaces; callers in
     * this class use null-safe access and fall back to defaults when nothing is stored.
     */
    fun getOrgSettings() = dataManager.getOrgSettingsResponse()

    fun getDataManager() = dataManager

    fun getForceUpdateLiveData(): LiveData<Event<ForceUpdateModel.ForceUpdate>> = forceUpdateLiveData

    fun getOrgSettingsLiveData(): LiveData<Resource<OrgSettingsResponse>> = orgSettingsLiveData

    fun isUserLoggedIn() = dataManager.getLoggedInMode() == AppConstants.LoggedInMode.MODE_LOGGED_IN.type

    /**
     * A null orgCode is sent as an empty string, but the original, possibly null, value is what
     * gets logged on failure.
     */
    fun requestForceUpdate(orgCode: String?, versionName: String?) {
        compositeDisposable.add(
            dataManager.getForceUpdate(orgCode.orEmpty(), versionName)
                .subscribeOn(schedulerProvider.io())
                .observeOn(schedulerProvider.ui())
                .subscribe(
                    { response -> onForceUpdateSuccess(response) },
                    { throwable -> onForceUpdateError(orgCode, versionName, throwable) })
        )
    }

    private fun onForceUpdateSuccess(response: ForceUpdateModel) {
        // Any exception thrown while building or posting the event is printed and swallowed, so
        // the subscriber never reaches its error path from here.
        try {
            forceUpdateLiveData.value = Event(true, response.forceUpdate)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Non-Retrofit failures are logged with a null error, but the request parameters are still
     * attached in the bundle.
     */
    private fun onForceUpdateError(orgCode: String?, versionName: String?, throwable: Throwable) {
        val bundle = Bundle().also {
            it.putString("PARAM_ORG_CODE", orgCode)
            it.putString("PARAM_VERSION_NAME", versionName)
        }
        val error = if (throwable is RetrofitException) throwable else null
        forceUpdateLiveData.value = Event(false, null)
        logApiError(error, bundle, API_FORCE_UPDATE)
    }

    fun fetchOrgUserDetails(orgId: Int) {
        // Setting value requires the main thread, so this method must be called from it; loading
        // is posted before the request is built.
        userLoginLiveData.value = Resource.loading()
        val request = JsonObject().apply {
            addProperty("orgId", orgId)
        }
        compositeDisposable.add(
            dataManager.getOrgUserDetails(request)
                .subscribeOn(schedulerProvider.io())
                .observeOn(schedulerProvider.ui())
                .subscribe(
                    { response -> onOrgLoginDetailsLoaded(response) },
                    { throwable -> onUserLoginError(throwable) })
        )
    }

    /**
     * A null parse result posts the generic error and stops; persistence and caching happen before
     * success is posted, so observers reacting to success can read the stored details.
     */
    private fun onOrgLoginDetailsLoaded(response: JsonObject) {
        val userLoginDetails = UserLoginDetails.parseUserDetailsV2(response)
        userLoginDetails ?: run {
            userLoginLiveData.value =
                Resource.error(Error(ValmeraApplication.getAppContext().getString(R.string.error_occured)))
            return
        }
        persistUserDetails(userLoginDetails)
        cacheUserDetails(userLoginDetails)
        // The cast assumes the parser returns GuestLoginDetails whenever the user type is the
        // guest value.
        if (userLoginDetails.user.type == AppConstants.UserType2.GUEST.value) {
            userLoginDetails as GuestLoginDetails
            handleGuestLogin(userLoginDetails)
        }
        userLoginLiveData.value = Resource.success(userLoginDetails)
    }

    /**
     * The throwable is not inspected; every failure becomes the same generic message.
     */
    private fun onUserLoginError(error: Throwable) {
        userLoginLiveData.value =
            Resource.error(Error(ValmeraApplication.getAppContext().getString(R.string.error_occured)))
    }

    /**
     * The defaults are read from base at call time, so omitted arguments take the org id and code
     * current when the call is made.
     */
    fun fetchOrgSettings(
        countryCode: String,
        timeZone: String,
        orgId: Int = base.getOrgId(),
        orgCode: String = base.getOrgCode()
    ) {
        orgSettingsLiveData.value = Resource.loading()
        compositeDisposable.add(
            dataManager.getOrgSettings(countryCode, timeZone, orgId, orgCode)
                .subscribeOn(schedulerProvider.io())
                .observeOn(schedulerProvider.ui())
                .subscribe(
                    { response -> onOrgSettingsSuccess(response) },
                    { throwable -> onOrgSettingsError(throwable) })
        )
    }

    private fun onOrgSettingsSuccess(response: OrgSettingsResponse) {
        // Stored before success is posted, so observers that call getOrgSettings in response
        // already see the new response.
        dataManager.setOrgSettingsResponse(response)
        orgSettingsLiveData.value = Resource.success(response)
    }

    private fun onOrgSettingsError(throwable: Throwable) {
        orgSettingsLiveData.value =
            Resource.error(Error(ValmeraApplication.getAppContext().getString(R.string.error_occured)))
    }

    fun requestRegistration(
        loginType: Int,
        orgId: Int,
        trueProfile: TrueProfile?,
        whatsappData: WhatsAppData?
    ): LiveData<Resource<LoginState>> {
        registrationLiveData.value = Resource.loading()
        // Only the second element of the parsed phone-number pair is kept; with no Truecaller
        // profile this stays null.
        val trueUserContactInfo = trueProfile?.let {
            phoneUtil.parsePhoneNumber(it.phoneNumber, it.countryCode).second
        }
        // Built lazily, so RegistrationData, and the org-settings reads inside it, only happen on
        // the first unwrap in the response handlers; missing settings fall back to NO, or INVALID
        // for saveUserInfoType and secondaryVisible.
        val registrationData = lazy {
            RegistrationData(
                enteredMobileNumberOrEmail = trueUserContactInfo,
                isParentLoginAvailable = getOrgSettings()?.data?.isParentLoginAvailable()
                    ?: ApiValue.NO.value,
                retryViaCallEnabled = getOrgSettings()?.data?.isRetryViaCallEnabled()
                    ?: ApiValue.NO.value,
                shouldFetchEmailFromUser = getOrgSettings()?.data?.isEmailRequired()
                    ?: ApiValue.NO.value,
                loginType = loginType,
                mobileVerificationRequired = getOrgSettings()?.data?.isMobileVerificationRequired()
                    ?: ApiValue.NO.value,
                canHideParentMobile = ApiValue.NO.value,
                trueCallerProfile = trueProfile,
                selfCountryCode = getOrgSettings()?.data?.countryCode,
                saveUserInfoType = getOrgSettings()?.data?.saveUserInfoType ?: ApiValue.INVALID.value,
                secondaryVisible = getOrgSettings()?.data?.isSecondaryVisible() ?: ApiValue.INVALID.value,
                whatsappId = whatsappData?.whatsappId
            )
        }
        val whatsappId = whatsappData?.whatsappId
        compositeDisposable.add(
            dataManager.checkUserExists(buildOtpLessRequest(trueProfile, whatsappId, orgId))
                .subscribeOn(schedulerProvider.io())
                .observeOn(schedulerProvider.ui())
                .subscribe(
                    { response ->
                        onRegistrationCheckSuccess(
                            trueProfile = trueProfile,
                            whatsappData = whatsappData,
                            registrationData = registrationData,
                            response = response
                        )
                    },
                    { error ->
                        onRegistrationCheckError(
                            registrationData,
                            error
                        )
                    }
                ))

        // Returned at once with loading already set; the outcome arrives later on this same
        // LiveData.
        return registrationLiveData
    }

    private fun onRegistrationCheckSuccess(
        trueProfile: TrueProfile?,
        whatsappData: WhatsAppData?,
        registrationData: Lazy<RegistrationData>,
        response: JsonObject,
    ) {
        // Parsing a user forces the lazy data to be built and stores the user on it; the result is
        // also kept as phoneNo for the branch below.
        val phoneNo = response.let { it ->
            UserLoginDetails.parseUser(it)?.also { user ->
                unwrapRegistrationData(registrationData).user = user
                if (whatsappData?.whatsappId != null) {
                    // Only a leading "91" is stripped: "919876543210" becomes "9876543210", while
                    // a number without that prefix is kept unchanged.
                    unwrapRegistrationData(registrationData).enteredMobileNumberOrEmail =
                        user.getFullMobileNo().removePrefix("91")
                }
            }
        }

        // The country list, when the reply has one, is attached to the same RegistrationData
        // instance that a later RegistrationState will carry.
        response.let { it ->
            UserLoginDetails.parseCountryList(it)?.also { countryResponse ->
                unwrapRegistrationData(registrationData).countryResponse = countryResponse
            }
        }

        // Three outcomes: an existing signed-up user is logged in, an existing user not yet signed
        // up goes to the form or to direct sign-up, and a missing or non-existing user always goes
        // to the registration form.
        if (phoneNo != null && phoneNo.exists == ApiValue.YES.value) {
            if (phoneNo.signedUp.asBoolean()) {
                // The same response is parsed a second time for the full login details; if that
                // fails, an error is posted and the flow stops.
                val userLoginDetails = UserLoginDetails.parseUserDetailsV2(response) ?: run {
                    registrationLiveData.value = Resource.error(null)
                    base.showMessage(ValmeraApplication.instance.getString(R.string.error_logging_in))
                    return
                }
                persistUserDetails(userLoginDetails)
                cacheUserDetails(userLoginDetails)
                clearLoginState()
                // Each cast assumes the parser returns the subclass matching the user type; any
                // other type gets no handler but still receives a TokenState.
                if (userLoginDetails.user.type == AppConstants.UserType2.TUTOR.value) {
                    val tutorLoginDetails = userLoginDetails as TutorLoginDetails
                    handleTutorLogin(tutorLoginDetails)
                } else if (userLoginDetails.user.type == AppConstants.UserType2.STUDENT.value) {
                    val studentLoginDetails = userLoginDetails as StudentLoginDetails
                    handleStudentLogin(studentLoginDetails)
                } else if (userLoginDetails.user.type == AppConstants.UserType2.PARENT.value) {
                    val parentLoginDetails = userLoginDetails as ParentLoginDetails
                    handleParentLogin(parentLoginDetails)
                }
                // The token is posted only after the details are persisted, cached and passed to
                // the type handler.
                val token = userLoginDetails.token
                registrationLiveData.value = Resource.success(
                    LoginState.TokenState(
                        token = token
                    )
                )
            } else {
                // If phone number exists but is not signed up yet, check configuration for email
                val fetchEmailFromUser = getOrgSettings()?.data?.isEmailRequired()
                // Registration is shown only when the org requires email and the user has no
                // valid email; otherwise the server is asked to sign the user up with what is
                // already known.
                if (fetchEmailFromUser.isTrue() && !phoneNo.email.isValid()) {
                    registrationLiveData.value = Resource.success(
                        LoginState.RegistrationState(
                            unwrapRegistrationData(registrationData)
                        )
                    )
                } else {
                    // The login type sent is the one from the parsed user, not the loginType
                    // originally passed to requestRegistration.
                    sendLoginRequest(
                        loginType = phoneNo.type,
                        name = phoneNo.getName(),
                        countryISO = getOrgSettings()?.data?.countryISO.orEmpty(),
                        enteredMobileNumberOrEmail = unwrapRegistrationData(registrationData).enteredMobileNumberOrEmail,
                        email = phoneNo.email,
                        trueUserContactInfo = trueProfile,
                        whatsappId = whatsappData?.whatsappId,
                    )
                }
            }
        } else {
            registrationLiveData.value = Resource.success(
                LoginState.RegistrationState(
                    unwrapRegistrationData(registrationData)
                )
            )
        }
    }

    /**
     * The first call builds the object and later calls return that same instance, so fields set
     * earlier (user, countryResponse, number) are present in any state posted afterwards.
     */
    private fun unwrapRegistrationData(registrationData: Lazy<RegistrationData>) =
        registrationData.value

    private fun onRegistrationCheckError(
        registrationData: Lazy<RegistrationData>,
        error: Throwable,
    ) {
        // Non-Retrofit errors give a null code and fall to the else branch with a null exception.
        val retrofitException = if (error is RetrofitException) error else null
        when (retrofitException?.getCode()) {
            // 404 means the user is not known, so the registration form is requested as a success
            // state.
            404 -> registrationLiveData?.value = Resource.success(
                LoginState.RegistrationState(
                    unwrapRegistrationData(registrationData)
                )
            )
            // 409 carries a server message, which is shown as a success state rather than as an
            // error.
            409 -> registrationLiveData?.value =
                Resource.success(
                    LoginState.MessageState(retrofitException.getErrorMessage())
                )
            else -> {
                registrationLiveData?.value = Resource.error(null)
                handleError(retrofitException, null, null)
            }
        }
    }

    private fun buildOtpLessRequest(
        trueProfile: TrueProfile?,
        whatsappId: String?,
        orgId: Int
    ) =
        JsonObject().apply {
            // A null profile becomes a JSON null through Gson, and a null whatsappId is likewise
            // written as a JSON null, so both keys are always present.
            add("trueCallerProfile", Gson().toJsonTree(trueProfile))
            addProperty("whatsappId", whatsappId)
            addProperty("newOtpLessURL", true)
            addProperty("orgId", orgId)
            addProperty("fingerprintId", ValmeraApplication.getFingerprintId())
        }

    /**
     * Posts no loading state itself; when called directly, observers of registrationLiveData see
     * only the final result.
     */
    fun sendLoginRequest(
        loginType: Int,
        name: String?,
        countryISO: String?,
        enteredMobileNumberOrEmail: String?,
        email: String?,
        trueUserContactInfo: TrueProfile?,
        whatsappId: String?,
    ) {
        compositeDisposable.add(
            dataManager.signUp(
                buildLoginRequest(
                    loginType = loginType,
                    name = name,
                    countryISO = countryISO,
                    mobile = enteredMobileNumberOrEmail,
                    email = email,
                    trueUserContactInfo = trueUserContactInfo,
                    whatsappId = whatsappId
                )
            )
                .subscribeOn(schedulerProvider.io())
                .observeOn(schedulerProvider.ui())
                .subscribe(
                    { response -> onLoginSuccess(response = response) },
                    { error -> onLoginError(error = error) })
        )
    }

    private fun onLoginSuccess(response: JsonObject) {
        val userLoginDetails = UserLoginDetails.parseUserDetailsV2(response)
        // On a parse failure only a message is shown; registrationLiveData keeps its previous
        // value.
        if (userLoginDetails == null) {
            base.showMessage(ValmeraApplication.instance.getString(R.string.error_logging_in))
            return
        }
        persistUserDetails(userLoginDetails)
        cacheUserDetails(userLoginDetails)
        clearLoginState()
        if (userLoginDetails.user.type == AppConstants.UserType2.TUTOR.value) {
            val tutorLoginDetails = userLoginDetails as TutorLoginDetails
            handleTutorLogin(tutorLoginDetails)
        } else if (userLoginDetails.user.type == AppConstants.UserType2.STUDENT.value) {
            // Same dispatch as the signed-up branch of onRegistrationCheckSuccess, ending in a
            // TokenState for every user type.
            val studentLoginDetails = userLoginDetails as StudentLoginDetails?
            handleStudentLogin(studentLoginDetails!!)
        } else if (userLoginDetails.user.type == AppConstants.UserType2.PARENT.value) {
            val parentLoginDetails = userLoginDetails as ParentLoginDetails
            handleParentLogin(parentLoginDetails)
        }
        val token = userLoginDetails.token
        registrationLiveData.value = Resource.success(LoginState.TokenState(token = token))

    }

    private fun buildLoginRequest(
        loginType: Int,
        name: String?,
        countryISO: String?,
        mobile: String?,
        email: String?,
        trueUserContactInfo: TrueProfile?,
        whatsappId: String?,
    ): JsonObject {
        // Contact fields are nested under "contact", while orgId comes from base rather than from
        // the arguments.
        return JsonObject().apply {
            addProperty("type", loginType)
            addProperty("name", name)
            val contactInfoJson = JsonObject().apply {
                addProperty("countryExt", countryISO)
                addProperty("mobile", mobile)
                addProperty("email", email)
            }
            add("contact", contactInfoJson)
            add("trueCallerProfile", Gson().toJsonTree(trueUserContactInfo))
            addProperty("orgId", base.getOrgId())
            addProperty("whatsappId", whatsappId)
            addProperty("newOtpLessURL", true)
            addProperty("fingerprintId", ValmeraApplication.getFingerprintId())
            // guestToken is added only when dataManager holds one; otherwise the key is absent.
            dataManager.getGuestToken()?.let {
                addProperty("guestToken", it)
            }
        }
    }

    private fun onLoginError(error: Throwable?) {
        val retrofitException = if (error is RetrofitException) error else null
        // The error state is posted first, then the UI is told why: a 400 that carries field
        // errors is shown as an invalid-OTP dialog, and anything else goes to handleError.
        registrationLiveData.value = Resource.error(null)
        if (retrofitException?.getCode() == 400 && retrofitException.hasErrors()) {
            val errorDialogData = BaseView.UiEvent.Dialog.DialogData(
                ValmeraApplication.instance.getString(R.string.invalid_otp_try_again)
            )
            base.showDialog(errorDialogData)
        } else {
            handleError(retrofitException, null, null)
        }
    }

    /**
     * Removes both the generic topic and the org-specific one; for orgCode "abc" the second is
     * "abc_unregistered_user".
     */
    fun unsubscribeFromTopics(orgCode: String) {
        FirebaseMessaging.getInstance().unsubscribeFromTopic("unregistered_user")
        FirebaseMessaging.getInstance().unsubscribeFromTopic("${orgCode}_unregistered_user")
    }
}
