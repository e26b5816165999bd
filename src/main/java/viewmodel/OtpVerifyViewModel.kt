/*
 * Builds JSON bodies for OTP generation and verification and sends them through DataManager with
 * RxJava. Results are posted as loading, success or error Resources on two LiveData: one for
 * generating and one shared by every verification. The mobile check goes through verifyIdentity
 * and the e-mail check through updateVerifyEmail, and both pass through verify(). The deviceId
 * from setDeviceId is read only when a body is built, so it must be set first or Gson writes it as
 * JSON null. onCleared disposes every pending call.
 */
package viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.mvp.NetworkErrorWrapper
import app.mvp.Resource
import co.valmera.app.data.model.login_signup_otp.GenerateOtpResponse
import co.valmera.app.data.model.login_signup_otp.OrganizationDetails
import co.valmera.app.data.model.splash.OrgSettingsResponse
import co.valmera.app.data.network.retrofit.RetrofitException
import com.google.gson.JsonObject
import data.DataManager
import io.reactivex.disposables.CompositeDisposable
import scheduler.SchedulerProvider
import javax.inject.Inject

/**
 * The OTP sheet of the profile editor (OtpVerifyBottomSheet): sends an OTP to the user's mobile
 * (or a new e-mail address) and checks the one typed in, for the mobile through the identity
 * check, for an e-mail through the e-mail update (with the bank details' extra parameters when an
 * IFSC code comes with it).
 */
class OtpVerifyViewModel @Inject constructor(
    private val dataManager: DataManager,
    private val schedulerProvider: SchedulerProvider
) : ViewModel() {

    private val disposables = CompositeDisposable()
    private val generateOtpLiveData = MutableLiveData<Resource<GenerateOtpResponse>>()
    private val verifyOtpLiveData = MutableLiveData<Resource<Any?>>()
    /**
     * Null until setDeviceId runs. The generate body and the mobile verification body both read
     * it.
     */
    private var deviceId: String? = null

    fun generateOtpResult(): LiveData<Resource<GenerateOtpResponse>> = generateOtpLiveData

    fun verifyOtpResult(): LiveData<Resource<Any?>> = verifyOtpLiveData

    fun setDeviceId(deviceId: String) {
        this.deviceId = deviceId
    }

    fun orgDetails(): OrganizationDetails? = dataManager.getOrganizationDetails()

    fun countryDetails(): OrgSettingsResponse.OrgSettings? = dataManager.getCachedOrgSettings()?.data

    /** The sheet's first OTP. */
    fun initSession(contact: String?, orgId: Int?, eventType: String, countryISO: String, isMobile: Boolean, userSource: String?) =
        sendOtp(contact, orgId, eventType, countryISO, isMobile, userSource)

    fun sendOtp(contact: String?, orgId: Int?, eventType: String, countryISO: String, isMobile: Boolean, userSource: String?) {
        val body = JsonObject().apply {
            // The contact goes under "mobile" or "email" and the matching via flag is set to 1.
            // For example, isMobile=true gives mobile and viaSms=1, with no email or viaEmail
            // keys.
            addProperty(if (isMobile) "mobile" else "email", contact)
            if (isMobile) addProperty("viaSms", 1) else addProperty("viaEmail", 1)
            addProperty("countryExt", countryISO)
            addProperty("orgId", orgId)
            addProperty("eventType", eventType)
            addProperty("userSource", userSource)
            addProperty("deviceId", deviceId)
        }
        // Observers see loading before the request starts. A later sendOtp replaces the earlier
        // one's state on the same LiveData.
        generateOtpLiveData.value = Resource.loading()
        // On success only the response's data field is posted, not the whole response.
        disposables.add(
            dataManager.generateIdentificationOtp(body)
                .subscribeOn(schedulerProvider.io())
                .observeOn(schedulerProvider.ui())
                .subscribe({ generateOtpLiveData.value = Resource.success(it.data) }, {
                    // The wrapper gets the throwable only when it is a RetrofitException. Any
                    // other failure is wrapped as null.
                    generateOtpLiveData.value = Resource.error(NetworkErrorWrapper(it as? RetrofitException))
                })
        )
    }

    fun verifyMobileOtp(sessionId: Long, otp: String, mobile: String?, countryISO: String) =
        verify(dataManager.verifyIdentity(dataManager.getAccessToken(), JsonObject().apply {
            addProperty("sessionId", sessionId)
            addProperty("otp", otp)
            addProperty("mobile", mobile)
            addProperty("countryExt", countryISO)
            addProperty("deviceId", deviceId)
        }))

    /**
     * The plain e-mail check is the IFSC path with no extra parameters.
     */
    fun verifyOtp(sessionId: Long, otp: String, email: String?) = verifyIfscOtp(sessionId, otp, email, null)

    fun verifyIfscOtp(sessionId: Long, otp: String, email: String?, extraParams: HashMap<String, String>?) =
        verify(dataManager.updateVerifyEmail(dataManager.getAccessToken(), JsonObject().apply {
            addProperty("sessionId", sessionId)
            addProperty("otp", otp)
            addProperty("email", email)
            // Extra parameters are added after the fixed keys. A key named sessionId, otp or email
            // replaces that value, because JsonObject keeps one value per key.
            extraParams?.forEach { (key, value) -> addProperty(key, value) }
        }))

    /**
     * Every verification posts to verifyOtpLiveData, so calls that overlap deliver their results
     * in the order they finish.
     */
    private fun verify(call: io.reactivex.Observable<out Any>) {
        verifyOtpLiveData.value = Resource.loading()
        disposables.add(
            call.subscribeOn(schedulerProvider.io())
                .observeOn(schedulerProvider.ui())
                .subscribe({ verifyOtpLiveData.value = Resource.success(it) }, {
                    verifyOtpLiveData.value = Resource.error(NetworkErrorWrapper(it as? RetrofitException))
                })
        )
    }

    /**
     * Clearing disposes pending calls, so no result is posted after the model is gone.
     */
    override fun onCleared() {
        disposables.clear()
        super.onCleared()
    }
}
