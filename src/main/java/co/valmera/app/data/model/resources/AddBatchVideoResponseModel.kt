package co.valmera.app.data.model.resources

import co.valmera.app.data.model.login_signup_otp.AppSharingData
import com.google.gson.annotations.SerializedName

/** Reply of adding a video resource: the share prompt to show for it. */
data class AddBatchVideoResponseModel(
    @SerializedName("data") var data: Data? = null
) {
    data class Data(
        @SerializedName("shareabilityData") var shareabilityData: AppSharingData? = null
    )
}
