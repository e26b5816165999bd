package co.valmera.app.data.model.splash

import com.google.gson.annotations.SerializedName

/**
 * Reply of the org-settings endpoint (login and app-wide settings of the organisation). Cached as
 * JSON in the preferences.
 */
data class OrgSettingsResponse(
    @SerializedName("data") var data: OrgSettings? = null
) {

    /**
     * The organisation's settings. The 1 / 0 flags (AppConstants.ApiValue) are read both as
     * properties and through is...() functions, so those properties get their JVM getters renamed
     * to keep the two apart.
     */
    data class OrgSettings(
        @SerializedName("countryCode") var countryCode: String? = null,
        @SerializedName("countryISO") var countryISO: String? = null,
        @SerializedName("deviceCountry") var deviceCountry: String? = null,
        @SerializedName("defaultLanguage") var defaultLanguage: String? = null,
        @SerializedName("dateTimeStamp") var dateTimeStamp: String? = null,
        @SerializedName("timeFormat") var timeFormat: String? = null,
        @SerializedName("creditsExhausted") var creditsExhausted: Int? = null,
        @SerializedName("isInternational") var isInternational: Int? = null,
        @SerializedName("safetyNetRetryEnabled") var safetyNetRetryEnabled: Boolean? = null,
        /** The YouTube player's speed control: 1 shown (DataManager.getFeatureFlag). */
        @SerializedName("featureFlag") var featureFlag: Int? = null,
        @SerializedName("loginType") var loginType: Int = 0,
        @SerializedName("toShowAlternateOption") var toShowAlternateOption: Int = 0,
        @SerializedName("guestLoginEnabled") var guestLoginEnabled: Int = 0,
        @SerializedName("saveUserInfoType") var saveUserInfoType: Int? = null,
        @SerializedName("isParentLoginAvailable")
        @get:JvmName("getIsParentLoginAvailable")
        var isParentLoginAvailable: Int = 0,
        @SerializedName("isRetryViaCallEnabled")
        @get:JvmName("getIsRetryViaCallEnabled")
        var isRetryViaCallEnabled: Int = 0,
        @SerializedName("isMobileVerificationRequired")
        @get:JvmName("getIsMobileVerificationRequired")
        var isMobileVerificationRequired: Int = 0,
        @SerializedName("isEmailRequired")
        @get:JvmName("getIsEmailRequired")
        var isEmailRequired: Int? = null,
        @SerializedName("isSecondaryVisible")
        @get:JvmName("getIsSecondaryVisible")
        var isSecondaryVisible: Int? = null,
        // login
        @SerializedName("mobileRegex") var mobileRegex: String? = null
    ) {
        fun isParentLoginAvailable(): Int = isParentLoginAvailable

        fun isRetryViaCallEnabled(): Int = isRetryViaCallEnabled

        fun isMobileVerificationRequired(): Int = isMobileVerificationRequired

        fun isEmailRequired(): Int? = isEmailRequired

        fun isSecondaryVisible(): Int? = isSecondaryVisible
    }
}
