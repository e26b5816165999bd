package app.login.otp

import android.os.Bundle
import android.util.Log
import co.valmera.app.data.model.login_signup_otp.GuestLoginDetails
import co.valmera.app.data.model.login_signup_otp.ParentLoginDetails
import co.valmera.app.data.model.login_signup_otp.StudentLoginDetails
import co.valmera.app.data.model.login_signup_otp.TutorLoginDetails
import co.valmera.app.data.model.login_signup_otp.UserLoginDetails
import co.valmera.app.ui.base.BaseView
import co.valmera.app.data.network.retrofit.RetrofitException
import co.valmera.app.utils.AppConstants

/**
 * What a finished login keeps on the device, in the steps the login view models call on their
 * BaseView: the token, then the user, then the signed-in mode.
 */
fun BaseView.startUserSession(userDetails: UserLoginDetails?) {
    userDetails ?: return
    dataManager.setAccessToken(userDetails.token)
    dataManager.setNotificationCount(UserLoginDetails.parseNotificationCount(userDetails))
}

fun BaseView.handleLoginCompleted() {
    dataManager.setLoggedInMode(AppConstants.LoggedInMode.MODE_LOGGED_IN)
}

/** A tutor's plan is kept (free trial, subscription, premium); students and parents keep nothing of their own. */
fun BaseView.handleTutorLogin(details: TutorLoginDetails?) {
    details?.let { dataManager.saveTutorPlan(it) }
}

fun BaseView.handleStudentLogin(details: StudentLoginDetails?) {}

fun BaseView.handleParentLogin(details: ParentLoginDetails?) {}

// The same steps as LoginViewModel names them (it hands CommonView to its base; BaseView.saveUserDetails
// stores the token, the user and the signed-in mode).
fun LoginViewModel.persistUserDetails(userDetails: UserLoginDetails?) = base.startUserSession(userDetails)

fun LoginViewModel.cacheUserDetails(userDetails: UserLoginDetails?) = base.saveUserDetails(userDetails)

fun LoginViewModel.clearLoginState() = base.handleLoginCompleted()

fun LoginViewModel.handleTutorLogin(details: TutorLoginDetails?) = base.handleTutorLogin(details)

fun LoginViewModel.handleStudentLogin(details: StudentLoginDetails?) = base.handleStudentLogin(details)

fun LoginViewModel.handleParentLogin(details: ParentLoginDetails?) = base.handleParentLogin(details)

/** A guest keeps nothing beyond the common values. */
fun LoginViewModel.handleGuestLogin(details: GuestLoginDetails?) {}

/** A failed background call (such as the update check) is only logged, with what it was sent. */
fun LoginViewModel.logApiError(error: RetrofitException?, params: Bundle?, apiTag: String) {
    Log.w(apiTag, "${error?.code} ${error?.errorMessage} $params")
}
