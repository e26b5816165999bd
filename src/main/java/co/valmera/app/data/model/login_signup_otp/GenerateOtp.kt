package co.valmera.app.data.model.login_signup_otp

import com.google.gson.annotations.SerializedName

/** Reply of the v2/otp generate and retry calls. */
data class GenerateOtp(
    @SerializedName("data") var data: GenerateOtpResponse? = null
)
