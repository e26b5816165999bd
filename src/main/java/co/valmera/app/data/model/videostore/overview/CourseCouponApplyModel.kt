/*
 * Gson reads a coupon-apply reply as an errors list and a data object holding an id; either is
 * null when its key is missing.
 */
package co.valmera.app.data.model.videostore.overview

import com.google.gson.annotations.SerializedName

data class CourseCouponApplyModel(
    @SerializedName("errors") var errors: ArrayList<ErrorModel>? = null,
    @SerializedName("data") var data: Data? = null
) {
    /** One GraphQL error; only its message is read. */
    data class ErrorModel(
        @SerializedName("message") var message: String? = null
    )

    data class Data(
        @SerializedName("id") var id: String? = null
    )
}
