package co.valmera.app.ui.common.loginV2

import co.valmera.app.data.model.base.UserBaseModel
import co.valmera.app.data.model.signups.CountryResponse
import co.valmera.app.utils.AppConstants.ApiValue
import com.truecaller.android.sdk.TrueProfile

/**
 * What the login found out about a user who still has to sign up; LoginResultHandler hands it to
 * the sign-up screen as intent extras. The OTP login and the Truecaller / WhatsApp login name the
 * same settings differently, so both names are taken and the later ones default to the earlier.
 */
class RegistrationData(
    var enteredMobileNumberOrEmail: String?,
    var otp: String? = null,
    var sessionId: Long = 0L,
    isEmailMandatory: Int = ApiValue.NO.value,
    isParentLoginEnabled: Int = ApiValue.NO.value,
    type: Int = 0,
    isRetryViaCallEnabled: Int = ApiValue.NO.value,
    isMobileVerificationRequired: Int = ApiValue.NO.value,
    var isSignUpCompleted: Int = ApiValue.NO.value,
    var user: UserBaseModel? = null,
    countryCode: String? = null,
    var saveUserInfoType: Int = ApiValue.INVALID.value,
    isSecondaryVisible: Int = ApiValue.INVALID.value,
    isParentLoginAvailable: Int = isParentLoginEnabled,
    retryViaCallEnabled: Int = isRetryViaCallEnabled,
    shouldFetchEmailFromUser: Int = isEmailMandatory,
    loginType: Int = type,
    mobileVerificationRequired: Int = isMobileVerificationRequired,
    var canHideParentMobile: Int = ApiValue.NO.value,
    var trueCallerProfile: TrueProfile? = null,
    selfCountryCode: String? = countryCode,
    secondaryVisible: Int = isSecondaryVisible,
    var whatsappId: String? = null
) {
    var logInType: Int = loginType
    var isEmailRequired: Int = shouldFetchEmailFromUser
    var isParentLogin: Int = isParentLoginAvailable
    var isRetryViaCall: Int = retryViaCallEnabled
    var isMobileVerificationRequired: Int = mobileVerificationRequired
    var countryCode: String? = selfCountryCode
    var isSecondaryVisible: Int = secondaryVisible
    var countryResponse: ArrayList<CountryResponse>? = null
    var isStartedByGuest: Boolean = false
}
