package co.valmera.app.data.model.editProfile

import com.google.gson.annotations.SerializedName

/** Reply of v3/users/verify/{emailID}: whether the email is already registered, plus the server message. */
data class VerifyEmailResponseModel(
    @SerializedName("message") var message: String? = null,
    @SerializedName("data") var data: Data? = null
) {
    data class Data(
        @SerializedName("exists") var exists: Int? = null
    )
}
