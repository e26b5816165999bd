/*
 * Nests the user data as data.responseData.user, where each level may be null.
 */
package co.valmera.app.data.model.login_signup_otp

import com.google.gson.annotations.SerializedName

/** Reply of v2/users/details. */
data class UserDetailsAPIResponse(
    @SerializedName("data") var data: Data? = null
) {
    data class Data(
        @SerializedName("responseData") var responseData: AllUserData? = null
    )
}
