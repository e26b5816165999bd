package app.login.otp

import co.valmera.app.data.model.login_signup_otp.ParentLoginDetails
import co.valmera.app.data.model.login_signup_otp.StudentLoginDetails
import co.valmera.app.data.model.login_signup_otp.TutorLoginDetails
import co.valmera.app.data.model.login_signup_otp.UserLoginDetails
import co.valmera.app.ui.base.BaseView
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

fun BaseView.saveUserDetails(userDetails: UserLoginDetails?) {
    userDetails ?: return
    dataManager.setUserId(userDetails.user.id)
    dataManager.setUserName(userDetails.user.name)
    dataManager.setUserType(userDetails.user.type)
}

fun BaseView.handleLoginCompleted() {
    dataManager.setLoggedInMode(AppConstants.LoggedInMode.MODE_LOGGED_IN)
}

/** Nothing role-specific is kept yet for the three roles: their homes read the common values. */
fun BaseView.handleTutorLogin(details: TutorLoginDetails?) {}

fun BaseView.handleStudentLogin(details: StudentLoginDetails?) {}

fun BaseView.handleParentLogin(details: ParentLoginDetails?) {}
