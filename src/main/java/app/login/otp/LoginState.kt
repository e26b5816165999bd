/*
 * Outcome of a login request; routeLoginState sends each case to home, landing or sign-up.
 */
package app.login.otp

import co.valmera.app.ui.common.loginV2.RegistrationData

sealed class LoginState {
    /**
     * A null token becomes an empty string.
     */
    class TokenState(token: String?) : LoginState() { val accessToken: String = token.orEmpty() }
    class MessageState(val message: String?) : LoginState()
    class RegistrationState(val registrationData: RegistrationData) : LoginState()
}
