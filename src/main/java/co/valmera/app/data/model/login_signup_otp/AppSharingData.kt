package co.valmera.app.data.model.login_signup_otp

import com.google.gson.annotations.SerializedName

/**
 * A share prompt the organization sends (also the shareability data of resource replies);
 * `sharingId` identifies it so a prompt already shown is not shown again.
 */
data class AppSharingData(
    @SerializedName("sharingId") var sharingId: String? = null
)
