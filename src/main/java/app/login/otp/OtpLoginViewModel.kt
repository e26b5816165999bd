/*
 * Drives an OTP login flow: requesting and resending one-time codes, verifying an entered code,
 * finishing login, and fetching organisation settings. Private builders make each request body as
 * a Gson JsonObject. DataManager sends it as an Rx stream subscribed on the io scheduler and
 * observed on the ui scheduler, and each disposable goes into the shared CompositeDisposable. Code
 * requests report through otpResponseLiveData, while verifyOtp and loginWithOtp both write to the
 * same loginLiveData, so whoever observes what verifyOtp returned also sees a token emitted later
 * by loginWithOtp. Session start, per-user-type handling and error display go to BaseView, which
 * this view model attaches itself to on creation.
 */
package app.login.otp

import android.app.Application
import android.os.Bundle

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModel

import co.valmera.app.ValmeraApplication
import co.valmera.app.data.model.login_signup_otp.GenerateOtpResponse
import co.valmera.app.data.model.login_signup_otp.ParentLoginDetails
import co.valmera.app.data.model.login_signup_otp.StudentLoginDetails
import co.valmera.app.data.model.login_signup_otp.TutorLoginDetails
import co.valmera.app.data.model.login_signup_otp.UserLoginDetails
import co.valmera.app.data.model.splash.OrgSettingsResponse
import co.valmera.app.data.network.retrofit.RetrofitException
import co.valmera.app.ui.base.BaseView
import co.valmera.app.ui.base.BaseView.UiEvent.Dialog.DialogData as ConfirmDialog
import co.valmera.app.ui.common.loginV2.RegistrationData
import co.valmera.app.utils.AppConstants.ApiValue
import co.valmera.app.utils.AppConstants.LoggedInMode
import co.valmera.app.utils.AppConstants.UserType

import co.nick.app.R

import extensions.isNotNullAndNotEmpty
import extensions.isNull
import extensions.isTrue

import api.ApiResult
import api.isSuccess

import scheduler.SchedulerProvider

import app.mvp.CommonView
import app.mvp.NetworkErrorWrapper
import app.mvp.Resource
import app.mvp.ServicePresenter

import com.google.gson.JsonObject

import io.reactivex.disposables.CompositeDisposable

import data.DataManager

import javax.inject.Inject

/**
 * Implements CommonView by delegating to base. The explicit overrides below also forward to base,
 * except isLoggedIn, which reads DataManager instead.
 */
class OtpLoginViewModel @Inject constructor(
    private val compositeDisposable: CompositeDisposable,
    private val schedulerProvider: SchedulerProvider,
    val base: BaseView, application: Application, val dataManager: DataManager,
    private val guestLoginViewModel: ServicePresenter
) : ViewModel(), CommonView by base {
    init {
        // Runs before the property initialisers below, because Kotlin executes init blocks and
        // initialisers in declaration order, so anything base calls back during attachView must
        // not touch the LiveData fields yet.
        base.attachView(this)
    }

    /**
     * Holds the result of the latest generateOtp or resendOtp call and is exposed read-only
     * through getOtpResponse.
     */
    private val otpResponseLiveData =
        MutableLiveData<Resource<GenerateOtpResponse>>()

    /**
     * One instance is shared by every verifyOtp and loginWithOtp call, so each new call's states
     * replace earlier ones for all observers.
     */
    private val loginLiveData = MutableLiveData<Resource<LoginState>>()


    /**
     * Sent as otpHash in generate and resend requests only when non-null. Nothing in this class
     * assigns it.
     */
    var otpHash: String? = null

    /**
     * Reading the value forces the lazy, so the org-settings lookups inside it run once, at that
     * moment. Later calls get the same object, whose user and countryResponse may already have
     * been set.
     */
    private fun getRegistrationData(registrationData: Lazy<RegistrationData>): RegistrationData {
        return registrationData.value
    }

    /**
     * Verifies an entered OTP and returns LiveData of the resulting LoginState. When isOnline() is
     * true, guestLoginViewModel does the work, gets getCachedOrgSettings as a callback and
     * supplies the returned LiveData. Otherwise this class sends the request itself and returns
     * loginLiveData. Outcomes are TokenState for a signed-up user, RegistrationState for an
     * unknown user or a 404, MessageState on a 409, and an error Resource otherwise.
     */
    fun verifyOtp(
        enteredMobileNumberOrEmail: String,
        otp: String,
        type: Int,
        sessionId: Long,
        orgId: Int,
        viaLiveTrialLink: Boolean
    ): LiveData<Resource<LoginState>> {
        if (isOnline()) {
            return guestLoginViewModel.verifyOtp(
                enteredMobileNumberOrEmail,
                otp,
                type,
                sessionId,
                orgId,
                viaLiveTrialLink,
                ::getCachedOrgSettings
            )
        } else {
            // Set before the request so observers see loading; the subscribe callbacks overwrite
            // it later on the ui scheduler.
            loginLiveData.value = Resource.loading()
            // Built lazily, so the cached settings are read only when a branch below touches the
            // registration data. Each missing flag falls back to ApiValue.NO, and saveUserInfoType
            // and isSecondaryVisible fall back to ApiValue.INVALID. isSignUpCompleted always
            // starts as NO and user as null.
            val registrationData = lazy {
                RegistrationData(
                    enteredMobileNumberOrEmail = enteredMobileNumberOrEmail,
                    otp = otp,
                    sessionId = sessionId,
                    isEmailMandatory = getCachedOrgSettings()?.data?.isEmailRequired
                        ?: ApiValue.NO.value,
                    isParentLoginEnabled = getCachedOrgSettings()?.data?.isParentLoginAvailable
                        ?: ApiValue.NO.value,
                    type = type,
                    isRetryViaCallEnabled = getCachedOrgSettings()?.data?.isRetryViaCallEnabled
                        ?: ApiValue.NO.value,
                    isMobileVerificationRequired = getCachedOrgSettings()?.data?.isMobileVerificationRequired
                        ?: ApiValue.NO.value,
                    isSignUpCompleted = ApiValue.NO.value,
                    user = null,
                    countryCode = getCachedOrgSettings()?.data?.countryCode,
                    saveUserInfoType = getCachedOrgSettings()?.data?.saveUserInfoType
                        ?: ApiValue.INVALID.value,
                    isSecondaryVisible = getCachedOrgSettings()?.data?.isSecondaryVisible
                        ?: ApiValue.INVALID.value
                )
            }

            compositeDisposable.add(
                dataManager.verifyOtp(
                    buildVerifyOtpRequest(
                        enteredMobileNumberOrEmail,
                        otp,
                        type,
                        sessionId,
                        orgId,
                        viaLiveTrialLink
                    )
                )
                    .subscribeOn(schedulerProvider.io())
                    .observeOn(schedulerProvider.ui())
                    .subscribe({
                        // When the response holds a user, it is copied into the registration data,
                        // so any RegistrationState emitted below carries it.
                        val user = UserLoginDetails.parseUser(it)
                        if (user != null) {
                            getRegistrationData(registrationData).user = user
                        }

                        // The country list is stored the same way, only when parsing yields a
                        // value.
                        val countryList = UserLoginDetails.parseCountryList(it)
                        if (countryList != null) {
                            getRegistrationData(registrationData).countryResponse = countryList
                        }

                        //if user not signed up we open registration screen else not
                        if (user != null && user.exists == ApiValue.YES.value) {
                            // An existing user who has signed up is logged in straight from this
                            // response, with no second request.
                            if (user.signedUp.isTrue()) {
                                val userDetails = UserLoginDetails.parseUserDetailsV2(it)
                                if (userDetails != null) {
                                    // Runs the same sequence as loginWithOtp's success path:
                                    // notification count, session start, saving details, login
                                    // completed, then the per-type handler.
                                    dataManager.setNotificationCount(
                                        UserLoginDetails.parseNotificationCount(
                                            userDetails
                                        )
                                    )
                                onUserSessionStarted(userDetails)
                                onUserDetailsSaved(userDetails)
                                onLoginCompleted()

                                // The casts expect parseUserDetailsV2 to return the subclass
                                // matching user.type. A type other than tutor, student or parent
                                // skips all three handlers but still emits the token.
                                if (userDetails.user.type == UserType.TUTOR.value) {
                                    onTutorLogin(userDetails as TutorLoginDetails)
                                } else if (userDetails.user.type == UserType.STUDENT.value) {
                                    onStudentLogin(userDetails as StudentLoginDetails)
                                } else if (userDetails.user.type == UserType.PARENT.value) {
                                    onParentLogin(userDetails as ParentLoginDetails)
                                }

                                // A null result from parseUserDetailsV2 skips all session work and
                                // emits an error instead.
                                loginLiveData.value =
                                    Resource.success(LoginState.TokenState(userDetails.token))
                                } else {
                                    // The details could not be parsed, so observers get an error
                                    // and base shows the generic login error message.
                                    loginLiveData.value = Resource.error(null)
                                    base.showMessage(ValmeraApplication.instance.getString(R.string.error_logging_in))
                                }

                            } else if (!getCachedOrgSettings()?.data?.isEmailRequired.isNull() && !user.email.isNotNullAndNotEmpty()) {
                                // Reached for an existing user who has not signed up, when the
                                // cached isEmailRequired passes the isNull check as present and
                                // user.email fails isNotNullAndNotEmpty; the registration screen
                                // then collects the rest.
                                loginLiveData.value = Resource.success(
                                    LoginState.RegistrationState(
                                        getRegistrationData(
                                            registrationData
                                        )
                                    )
                                )
                            } else {
                                // An existing user who has not signed up and needs no further
                                // details completes through the login endpoint, whose result lands
                                // in loginLiveData. countryISO falls back to an empty string.
                                this.loginWithOtp(
                                    user.type,
                                    user.name,
                                    getCachedOrgSettings()?.data?.countryISO ?: "",
                                    user.mobile,
                                    user.email,
                                    otp,
                                    sessionId
                                )
                            }
                        } else {
                            // With no user in the response, or exists not equal to YES, the user
                            // is treated as new and registration opens.
                            loginLiveData.value = Resource.success(
                                LoginState.RegistrationState(
                                    getRegistrationData(
                                        registrationData
                                    )
                                )
                            )
                        }

                    }, {
                        // A failure that is not a RetrofitException gives null here and falls to
                        // the last branch, so handleError receives null.
                        val errorModel = it as? RetrofitException
                        if (errorModel != null && errorModel.code == 404) {
                            // A 404 is treated like a new user and leads to registration rather
                            // than an error.
                            loginLiveData.value = Resource.success(
                                LoginState.RegistrationState(
                                    getRegistrationData(registrationData)
                                )
                            )
                        } else if (errorModel != null && errorModel.code == 409) {
                            // A 409 is reported as a successful MessageState carrying the server's
                            // message, not as an error.
                            loginLiveData.value =
                                Resource.success(LoginState.MessageState(errorModel.errorMessage))
                        } else {
                            loginLiveData.value = Resource.error(null)
                            handleError(errorModel, null, null)
                        }
                    })
            )
            // Returned before the request completes; its value stays loading until a callback
            // runs.
            return loginLiveData
        }
    }


    /**
     * Logs in with the verified OTP and writes a TokenState to loginLiveData on success. verifyOtp
     * calls it for existing users who have not signed up.
     */
    fun loginWithOtp(
        type: Int,
        name: String?,
        countryCode: String?,
        mobile: String?,
        email: String?,
        otp: String?,
        sessionId: Long
    ) {
        compositeDisposable.add(
            dataManager.login(
                buildLoginRequest(
                    type,
                    name,
                    countryCode,
                    mobile,
                    email,
                    otp,
                    sessionId
                )
            ).subscribeOn(schedulerProvider.io()).observeOn(schedulerProvider.ui())
                .subscribe({
                    // On success it runs the same completion sequence as verifyOtp's signed-up
                    // path. When the details are null, only a message is shown and loginLiveData
                    // is not written here.
                    val userDetails = UserLoginDetails.parseUserDetailsV2(it)
                    if (userDetails != null) {
                        dataManager.setNotificationCount(
                            UserLoginDetails.parseNotificationCount(userDetails)
                        )
                        onUserSessionStarted(userDetails)
                        onUserDetailsSaved(userDetails)
                        onLoginCompleted()

                        if (userDetails.user.type == UserType.TUTOR.value) {
                            onTutorLogin(userDetails as TutorLoginDetails)
                        } else if (userDetails.user.type == UserType.STUDENT.value) {
                            onStudentLogin(userDetails as StudentLoginDetails)
                        } else if (userDetails.user.type == UserType.PARENT.value) {
                            onParentLogin(userDetails as ParentLoginDetails)
                        }
                        loginLiveData.value =
                            Resource.success(LoginState.TokenState(userDetails.token))
                    } else {
                        base.showMessage(ValmeraApplication.instance.getString(R.string.error_logging_in))
                    }
                }) {
                    val errorModel = it as? RetrofitException
                    // The error is emitted before choosing how to report it, so every failure
                    // moves observers out of loading.
                    loginLiveData.value = Resource.error(null)
                    // A 400 flagged isInvalidOtp shows a retry dialog instead of base's generic
                    // error handling.
                    if (errorModel != null && errorModel.code == 400 && errorModel.isInvalidOtp) {
                        base.showDialog(
                            ConfirmDialog(
                                ValmeraApplication.instance.getString(R.string.invalid_otp_try_again)
                            )
                        )
                    } else {
                        handleError(errorModel, null, null)
                    }
                }
        )

    }

    /**
     * Counts as logged in only when DataManager's stored mode equals the type of MODE_LOGGED_IN.
     */
    override fun isLoggedIn(): Boolean {
        return dataManager.loggedInMode == LoggedInMode.MODE_LOGGED_IN.type
    }

    /**
     * Requests a first OTP: it posts loading, then success with the response's data or an error
     * wrapping the RetrofitException (null for other throwables). Because isResend is false,
     * retryVoice is left out and viaVoice has no effect on the body, and otpCount is null. Unlike
     * resendOtp, a failure is not also passed to handleError.
     */
    fun generateOtp(
        enteredMobileNumberOrEmail: String,
        type: Int,
        orgId: Int,
        viaVoice: Boolean,
        eventType: String,
        countryExtension: String
    ) {
        otpResponseLiveData.value = Resource.loading()
        compositeDisposable.add(
            dataManager.generateOtp(
                buildGenerateOtpRequest(
                    enteredMobileNumberOrEmail,
                    countryExtension,
                    type,
                    orgId,
                    false,
                    viaVoice,
                    otpHash,
                    eventType,
                    null
                )
            )
                .subscribeOn(schedulerProvider.io())
                .observeOn(schedulerProvider.ui())
                .subscribe({
                    otpResponseLiveData.value = Resource.success(it.data)
                }) {
                    val errorModel = it as? RetrofitException
                    otpResponseLiveData.value =
                        Resource.error(NetworkErrorWrapper(errorModel))
                }
        )
    }

    /**
     * Reads DataManager's cached settings on every call and returns null when none are held.
     */
    fun getCachedOrgSettings(): OrgSettingsResponse? {
        return dataManager.cachedOrgSettings
    }

    fun getOtpResponse(): LiveData<Resource<GenerateOtpResponse>> {
        return otpResponseLiveData
    }

    /**
     * Builds the body for generate and resend. viaType 0 adds countryExt, mobile and viaSms 1;
     * viaType 1 adds email and viaEmail 1; any other value adds no contact fields. Gson stores a
     * null eventType or otpCount as JsonNull, while a null otpHash is left out entirely. For
     * example, viaType 1 with isResend true and viaVoice false gives email, viaEmail 1, retryVoice
     * false, orgId, eventType and otpCount.
     */
    private fun buildGenerateOtpRequest(
        enteredMobileNumberOrEmail: String,
        countryExtension: String,
        type: Int,
        viaType: Int,
        isResend: Boolean,
        viaVoice: Boolean,
        otpHashValue: String?,
        eventType: String?,
        otpCount: Int?,
    ): JsonObject {
        val jsonObject = JsonObject()
        // 0: mobile via SMS, 1: email
        when (viaType) {
            0 -> {
                jsonObject.addProperty("countryExt", countryExtension)
                jsonObject.addProperty("mobile", enteredMobileNumberOrEmail)
                jsonObject.addProperty("viaSms", 1)
            }
            1 -> {
                jsonObject.addProperty("email", enteredMobileNumberOrEmail)
                jsonObject.addProperty("viaEmail", 1)
            }
        }
        if (isResend) {
            jsonObject.addProperty("retryVoice", viaVoice)
        }
        jsonObject.addProperty("orgId", type)
        jsonObject.addProperty("eventType", eventType)
        jsonObject.addProperty("otpCount", otpCount)
        otpHashValue?.let {
            jsonObject.addProperty("otpHash", it)
        }
        return jsonObject
    }

    /**
     * Builds the login body with the contact details nested under contact. orgId comes from base
     * rather than from a parameter, and guestToken is added only when DataManager holds one. A
     * null name, countryCode, mobile, email or otp becomes JsonNull.
     */
    private fun buildLoginRequest(
        type: Int,
        name: String?,
        countryCode: String?,
        mobile: String?,
        email: String?,
        otp: String?,
        sessionId: Long
    ): JsonObject {
        val jsonObject = JsonObject()
        jsonObject.addProperty("type", type)
        jsonObject.addProperty("name", name)
        jsonObject.add("contact", JsonObject().also {
            it.addProperty("countryExt", countryCode)
            it.addProperty("mobile", mobile)
            it.addProperty("email", email)
        })
        jsonObject.addProperty("otp", otp)
        jsonObject.addProperty("sessionId", sessionId)
        jsonObject.addProperty("orgId", base.getOrgId())
        jsonObject.addProperty(
            "fingerprintId",
            ValmeraApplication.getFingerprintId()
        )
        dataManager.guestToken?.let {
            jsonObject.addProperty("guestToken", it)
        }
        return jsonObject
    }

    /**
     * Builds the verify body. Type 0 sends the input as mobile, with countryExt taken from the
     * cached countryISO or an empty string. Every other type, such as 2, sends it as email with no
     * countryExt. viaLiveTrialLink is sent as 1 or 0.
     */
    private fun buildVerifyOtpRequest(
        enteredMobileNumberOrEmail: String,
        otp: String,
        type: Int,
        sessionId: Long,
        orgId: Int,
        viaLiveTrialLink: Boolean
    ): JsonObject {
        val jsonObject = JsonObject()
        jsonObject.addProperty("otp", otp)
        jsonObject.addProperty("sessionId", sessionId)
        jsonObject.addProperty("orgId", orgId)
        jsonObject.addProperty(
            "fingerprintId",
            ValmeraApplication.getFingerprintId()
        )
        jsonObject.addProperty("viaLiveTrialLink", if (viaLiveTrialLink) 1 else 0)
        when (type) {
            0 -> {
                jsonObject.addProperty(
                    "countryExt",
                    dataManager.cachedOrgSettings?.data?.countryISO ?: ""
                )
                jsonObject.addProperty("mobile", enteredMobileNumberOrEmail)
            }
            else -> jsonObject.addProperty("email", enteredMobileNumberOrEmail)
        }
        return jsonObject
    }

    /**
     * Returns a fresh LiveData on each call. It starts as loading and receives only the first
     * result from DataManager's settings LiveData. orgId and orgCode default to base's values.
     */
    fun fetchOrgSettings(
        countryCode: String,
        timeZone: String,
        orgId: Int = base.getOrgId(),
        orgCode: String = base.getOrgCode()
    ): LiveData<Resource<OrgSettingsResponse>> {
        val sharedLiveData = MutableLiveData<Resource<OrgSettingsResponse>>()
        sharedLiveData.value = Resource.loading(null)

        val apiLiveData =
            dataManager.fetchOrgSettings(countryCode, timeZone, orgId, orgCode)

        val observer = OrgSettingsObserver(apiLiveData, sharedLiveData, this)

        // observeForever needs no LifecycleOwner. The observer detaches itself on its first
        // change, and until then it keeps a reference to this view model.
        apiLiveData.observeForever(observer)
        return sharedLiveData
    }

    // Observes a single result, then stores the date/time settings on success.
    class OrgSettingsObserver(
        private val liveData: LiveData<ApiResult<OrgSettingsResponse>>,
        private val apiResponseResult: MutableLiveData<Resource<OrgSettingsResponse>>,
        private val otpLoginViewModel: OtpLoginViewModel
    ) : Observer<ApiResult<OrgSettingsResponse>> {
        override fun onChanged(result: ApiResult<OrgSettingsResponse>) {
            // The observer removes itself before handling the result, so a later emission from the
            // same LiveData is never forwarded.
            liveData.removeObserver(this)
            if (result.isSuccess()) {
                // The timestamp and the time format are each saved only when non-null. The whole
                // response, not just its data, is then posted.
                result.data.data?.dateTimeStamp?.apply {
                    otpLoginViewModel.dataManager.setDateTimeStamp(this)
                }
                result.data.data?.timeFormat?.apply {
                    otpLoginViewModel.dataManager.setTimeFormat(this)
                }
                apiResponseResult.value = Resource.success(result.data)
            } else {
                // Failures are posted as Resource.exception carrying the ApiResult's error.
                apiResponseResult.value = Resource.exception(result.error)
            }
        }
    }

    /**
     * Works like generateOtp, but with isResend true, so retryVoice carries viaVoice and otpCount
     * is sent. A failure both posts an error Resource and goes to handleError.
     */
    fun resendOtp(
        enteredMobileNumberOrEmail: String,
        type: Int,
        orgId: Int,
        viaVoice: Boolean,
        eventType: String?,
        otpCount: Int?,
        countryExtension: String
    ) {
        otpResponseLiveData.value = Resource.loading()
        compositeDisposable.add(
            dataManager.resendOtp(
                buildGenerateOtpRequest(
                    enteredMobileNumberOrEmail,
                    countryExtension, type, orgId,
                    true,
                    viaVoice, otpHash, eventType, otpCount
                )
            )
                .subscribeOn(schedulerProvider.io())
                .observeOn(schedulerProvider.ui())
                .subscribe({
                    otpResponseLiveData.value = Resource.success(it.data)
                }, {
                    val errorModel = it as? RetrofitException
                    otpResponseLiveData.value =
                        Resource.error(NetworkErrorWrapper(errorModel))
                    handleError(errorModel, null, null)
                })
        )
    }

    /**
     * This and the CommonView overrides below forward their calls unchanged to base.
     */
    override fun handleError(e: RetrofitException?, zipCode: Bundle?, screenName: String?) {
        base.handleError(e, zipCode, screenName)
    }

    override fun showAuthError(isBackground: Boolean) {
        base.showAuthError(isBackground)
    }

    override fun isOnline(): Boolean {
        return base.isOnline()
    }

    override fun setProgressVisible(isVisible: Boolean) {
        base.setProgressVisible(isVisible)
    }

    override fun onAuthRefreshed(message: Bundle?, status: String?) {
        base.onAuthRefreshed(message, status)
    }

    /**
     * This and onStudentLogin and onTutorLogin forward to base's per-type handlers. The callers
     * pass details already cast to the matching subclass.
     */
    fun onParentLogin(parentLoginDetails: ParentLoginDetails?) {
        base.handleParentLogin(parentLoginDetails)
    }

    override fun isStudent() =
        base.isStudent()
    override fun isPremium() = base.isPremium()

    override fun openPayment(
        itemId: Int?,
        entityType: String?,
        eventName: String?,
        utmSource: String?,
        utmTag: String?
    ) {
        base.openPayment(itemId, entityType, eventName, utmSource, utmTag)
    }

    fun onStudentLogin(studentLoginDetails: StudentLoginDetails?) {
        base.handleStudentLogin(studentLoginDetails)
    }

    fun onTutorLogin(tutorLoginDetails: TutorLoginDetails?) {
        base.handleTutorLogin(tutorLoginDetails)
    }

    /**
     * Both login success paths call this after the session start and the details save, and before
     * the per-type handler.
     */
    fun onLoginCompleted() {
        base.handleLoginCompleted()
    }

    fun onUserDetailsSaved(userDetails: UserLoginDetails?) {
        base.saveUserDetails(userDetails)
    }

    fun onUserSessionStarted(userDetails: UserLoginDetails?) {
        base.startUserSession(userDetails)
    }

}
