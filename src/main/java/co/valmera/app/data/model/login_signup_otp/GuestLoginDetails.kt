package co.valmera.app.data.model.login_signup_otp

import com.google.gson.annotations.SerializedName

/** Login details of a guest, identified by its guest id. */
class GuestLoginDetails(
    @SerializedName("guestId") var guestId: String? = null
) : UserLoginDetails()
