package co.valmera.app.data.model.base

import com.google.gson.annotations.SerializedName

/** Response of users/refreshAccessToken: the new access token and its expiry. */
data class AuthTokenModel(
    @SerializedName("authToken") var authToken: AuthToken = AuthToken()
) {
    data class AuthToken(
        @SerializedName("token") var token: String = "",
        @SerializedName("tokenExpiryTime") var tokenExpiryTime: String = ""
    )
}
