/*
 * Runs the signup call and reports its progress through the signupState LiveData as loading, then
 * a success with OPEN_HOME or OPEN_OTP, or an error. signUp builds the JSON body with
 * buildSignUpRequest, runs dataManager.signUp on the io scheduler and handles the outcome on the
 * ui scheduler in handleSignUpSuccess or handleSignUpError. On success the parsed user is stored
 * and handed to baseView, which opens the home screen for that user type. CommonView calls are
 * delegated to baseView, and the subscription is held in compositeDisposable until onCleared.
 */
package app.signup

import android.os.Bundle
import android.text.TextUtils
import android.util.Patterns
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.mvp.CommonView
import app.mvp.Resource
import co.valmera.app.ValmeraApplication
import co.valmera.app.data.model.login_signup_otp.ParentLoginDetails
import co.valmera.app.data.model.login_signup_otp.StudentLoginDetails
import co.valmera.app.data.model.login_signup_otp.TutorLoginDetails
import co.valmera.app.data.model.login_signup_otp.UserLoginDetails
import co.valmera.app.data.network.retrofit.RetrofitException
import co.valmera.app.ui.base.BaseView
import co.valmera.app.ui.base.BaseView.UiEvent.Dialog.DialogData
import co.valmera.app.ui.common.signup.SignupState
import co.valmera.app.utils.AppConstants
import co.nick.ttqov.R
import com.google.gson.Gson
import com.google.gson.JsonObject
import com.truecaller.android.sdk.TrueProfile
import javax.inject.Inject
import data.DataManager
import io.reactivex.disposables.CompositeDisposable
import scheduler.SchedulerProvider

class SignupViewModel @Inject constructor(val dataManager: DataManager,
                                            private val compositeDisposable: CompositeDisposable,
                                            private val schedulerProvider: SchedulerProvider,
                                            val baseView: BaseView) : ViewModel(), CommonView by baseView {

    /**
     * Registers this ViewModel with baseView so baseView can call back into it.
     */
    init {
        baseView.attachView(this)
    }
    private val signupStateHolder = MutableLiveData<Resource<SignupState>>()

    val signupState: LiveData<Resource<SignupState>>
        get() = signupStateHolder


    /**
     * If parsing returns null, only a message is shown and no new state is posted. Otherwise the
     * notification count is saved and the user details are stored and set before any home screen
     * opens, and OPEN_HOME is posted last.
     */
    private fun handleSignUpSuccess(jsonObject : JsonObject) {
        val userInfo = UserLoginDetails.parseUserDetailsV2(jsonObject)
        if (userInfo == null) {
            baseView.showMessage(ValmeraApplication.S.getString(R.string.error_logging_in))
        } else {
            dataManager.setNotificationCount(UserLoginDetails.parseNotificationCount(userInfo))
            storeUserDetails(userInfo)
            handleUserDetails(userInfo)
            openHomeScreen()
            // These casts rely on parseUserDetailsV2 returning the subclass that matches
            // user.type. Any other type opens only the general home screen.
            when (userInfo.user.type) {
                AppConstants.UserType.TUTOR.value -> openTutorHome(userInfo as TutorLoginDetails)
                AppConstants.UserType.STUDENT.value -> openStudentHome(userInfo as StudentLoginDetails)
                AppConstants.UserType.PARENT.value -> openParentHome(userInfo as ParentLoginDetails)
                else -> {
                }
            }
            signupStateHolder.value = Resource.success(SignupState.OPEN_HOME)
        }
    }

    /**
     * The safe cast gives null for a non-Retrofit error, which then goes to handleError as null. A
     * 400 API error is read as a wrong OTP: it shows a dialog and posts OPEN_OTP as a success, not
     * as an error.
     */
    private fun handleSignUpError(error : Throwable) {
        val exception = error as? RetrofitException
        if (exception != null && exception.statusCode == 400 && exception.isApiError()) {
            baseView.showDialog(DialogData(
                    ValmeraApplication.S.getString(R.string.invalid_otp_try_again))
            )
            signupStateHolder.value = Resource.success(SignupState.OPEN_OTP)
        } else {
            handleError(exception, null, null)
            signupStateHolder.value = Resource.error(null)
        }
    }

    /**
     * Loading is posted before the request starts. Both handlers run on the ui scheduler, where
     * they assign LiveData.value, which LiveData allows only on the main thread.
     */
    fun signUp(type: Int, name: String?,countryExt : String?, mobile: String?,
               email: String?, otp: String?, sessionId : Long?, profile: TrueProfile? , whatsappId : String?) {
        signupStateHolder.value = Resource.loading()
        compositeDisposable.add(dataManager
                .signUp(buildSignUpRequest(type, name,countryExt, mobile, email, otp, sessionId , profile, whatsappId))
                .subscribeOn(schedulerProvider.io())
                .observeOn(schedulerProvider.ui())
                .subscribe({
                    handleSignUpSuccess(it)
                }, {
                    handleSignUpError(it)
                })
        )
    }

    /**
     * The body has type, name, a nested contact object (countryExt, mobile, email), orgId,
     * fingerprintId, one proof of identity and an optional guestToken. Gson's addProperty writes
     * null arguments as JSON null.
     */
    fun buildSignUpRequest(type: Int, name: String?,countryExt : String? , mobile: String?,
                           email: String?, otp: String?, sessionId : Long? , trueProfile: TrueProfile? , whatsappId : String? ): JsonObject {
        val jsonObject = JsonObject()
        jsonObject.addProperty("type", type)
        jsonObject.addProperty("name", name)
        val contactObject = JsonObject()
        contactObject.addProperty("countryExt" , countryExt)
        contactObject.addProperty("mobile" , mobile)
        contactObject.addProperty("email" , email)
        jsonObject.add("contact", contactObject)
        jsonObject.addProperty("orgId", baseView.getOrgId())
        jsonObject.addProperty("fingerprintId", ValmeraApplication.fingerprintId())
        // Precedence: a non-null profile sends only trueCallerProfile; otherwise a whatsappId
        // sends whatsappId with newOtpLessURL true; otherwise otp and sessionId are sent. For
        // example, a null profile with whatsappId "w1" gives whatsappId "w1" and no otp field.
        // apply returns its receiver, so each run block runs only when that value is null.
        trueProfile?.apply {
            val trueProfile = Gson().toJsonTree(this)
            jsonObject.add("trueCallerProfile", trueProfile)

        } ?: run {
            whatsappId?.apply {
                jsonObject.addProperty("whatsappId", this)
                jsonObject.addProperty("newOtpLessURL", true)
            } ?: run {
                jsonObject.addProperty("otp", otp)
                jsonObject.addProperty("sessionId",sessionId)
            }

        }

        // guestToken is added only when the data manager holds one.
        dataManager.getGuestToken()?.let { guestToken ->
            jsonObject.addProperty("guestToken", guestToken)
        }
        return jsonObject
    }

    /**
     * A null or empty value returns false; any other value must fully match Android's
     * EMAIL_ADDRESS pattern.
     */
    fun isValidEmail(email: String?): Boolean {
        if (TextUtils.isEmpty(email)) return false
        return Patterns.EMAIL_ADDRESS.matcher(email).matches()
    }

    /**
     * clear disposes any request still in flight, so its handlers do not update state or open
     * screens after the ViewModel is gone.
     */
    override fun onCleared() {
        compositeDisposable.clear()
        super.onCleared()
    }

    //      Override functions:-
    override fun openPayment(type: Int?, name: String?, email: String?, mobile: String?, course: String?) {
        baseView.openPayment(type, name, email, mobile, course)
    }

    override fun isPremium() = baseView.isPremium()

    override fun isStudent() = baseView.isStudent()

    override fun onAuthRefreshed(bundle: Bundle?, apiTag: String?) {
        baseView.onAuthRefreshed(bundle, apiTag)
    }

    /**
     * exception is null when the failure was not a RetrofitException.
     */
    override fun handleError(exception: RetrofitException?, bundle: Bundle?, apiTag: String?) {
        baseView.handleError(exception, bundle, apiTag)
    }

    /**
     * This method and the ones below pass straight to baseView; handleSignUpSuccess calls them in
     * the order store, set details, open home, then open the home for the user type.
     */
    fun handleUserDetails(userDetails: UserLoginDetails?) {
        baseView.setUserDetails(userDetails)
    }

    fun storeUserDetails(userDetails: UserLoginDetails?) {
        baseView.saveUserDetails(userDetails)
    }

    fun openParentHome(userDetails: ParentLoginDetails?) {
        baseView.openParentHome(userDetails)
    }

    fun openStudentHome(userDetails: StudentLoginDetails?) {
        baseView.openStudentHome(userDetails)
    }

    fun openTutorHome(userDetails: TutorLoginDetails?) {
        baseView.openTutorHome(userDetails)
    }

    fun openHomeScreen() {
        baseView.openHome()
    }

    override fun setProgressVisible(visible: Boolean) {
        baseView.setProgressVisible(visible)
    }

}
