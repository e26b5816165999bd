package co.valmera.app.ui.common.loginV2

/**
 * The login form for a screen that needs a verified contact: the same steps as the landing, but
 * the verified OTP and session go back to the caller as the result (param_otp_token,
 * param_session_id) instead of opening a home screen.
 */
class LoginBottomSheetActivity : LoginLandingActivity() {
    override val isBottomSheet = true

    override fun inject() {
        activityComponent.injectLoginBottomSheetActivity(this)
    }
}
