package co.valmera.app.data.model.login_signup_otp

import com.google.gson.annotations.SerializedName

/** Login details of a tutor. */
class TutorLoginDetails : UserLoginDetails() {
    @SerializedName("tutorId")
    var tutorId: Int? = null

    @SerializedName("premiumType")
    var premiumType: String? = null

    @SerializedName("premiumExpiry")
    var premiumExpiry: String? = null

    @SerializedName("premiumStatus")
    var premiumStatus: Int? = null

    /** 1 while the tutor is on the free trial (AppConstants.ApiValue). */
    @SerializedName("isFreeTrial")
    var isFreeTrial: Int? = null

    /** 1 while the tutor holds an active subscription (AppConstants.ApiValue). */
    @SerializedName("isActiveSubscriber")
    var isActiveSubscriber: Int? = null
}
