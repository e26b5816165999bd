package app.ui.view

import com.google.i18n.phonenumbers.PhoneNumberUtil
import javax.inject.Inject

/**
 * Splits phone numbers as sign-in services hand them over: [parsePhoneNumber] returns the country
 * code (digits, no "+") and the national number.
 */
class LiveDataHolder @Inject constructor() {

    /** "+91 98765 43210" with country code "IN" or "91" gives ("91", "9876543210"). */
    fun parsePhoneNumber(phoneNumber: String?, countryCode: String?): Pair<String?, String?> {
        val digits = phoneNumber.orEmpty().filter { it.isDigit() }
        val code = countryCode?.filter { it.isDigit() }?.takeIf { it.isNotEmpty() }
            ?: countryCode?.let { PhoneNumberUtil.getInstance().getCountryCodeForRegion(it.uppercase()) }?.takeIf { it != 0 }?.toString()
        return when {
            code != null && phoneNumber.orEmpty().trim().startsWith("+") && digits.startsWith(code) ->
                code to digits.removePrefix(code)
            else -> code to digits
        }
    }
}
