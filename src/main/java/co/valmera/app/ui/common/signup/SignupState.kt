package co.valmera.app.ui.common.signup

/** Where sign-up goes next: the new user's home, or the OTP entry again (wrong OTP). */
enum class SignupState {
    OPEN_HOME,
    OPEN_OTP
}
