package co.valmera.app.data.model.login_signup_otp

import com.google.gson.annotations.SerializedName

/** The OTP session; its id is sent with every verify call. */
data class GenerateOtpResponse(
    @SerializedName("sessionId") var sessionId: Long = 0L
)
