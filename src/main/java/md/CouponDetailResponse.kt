/*
 * Gson model for the coupon detail answer: errors reuses ApiResponse.ErrorModel, so error messages
 * are read the same way as elsewhere, and data holds a single coupon.
 */
package md

import com.google.gson.annotations.SerializedName

/** The coupon detail query's answer after its mapper: the coupon, or the first GraphQL error. */
data class CouponDetailResponse(
    @SerializedName("errors") var errors: ArrayList<ApiResponse.ErrorModel>? = null,
    @SerializedName("data") var data: Data? = null
) {
    /**
     * Each field is nullable and defaults to null, so a key missing from the JSON is left null;
     * amounts are Float, and limits and counts are Int.
     */
    data class Data(
        @SerializedName("code") var code: String? = null,
        @SerializedName("name") var name: String? = null,
        @SerializedName("amount") var amount: Float? = null,
        @SerializedName("type") var type: String? = null,
        @SerializedName("totalLimit") var totalLimit: Int? = null,
        @SerializedName("userLimit") var userLimit: Int? = null,
        @SerializedName("minimumCartValueAllowed") var minimumCartValueAllowed: Float? = null,
        @SerializedName("isActive") var isActive: Boolean? = null,
        @SerializedName("redeemCount") var redeemCount: Int? = null,
        @SerializedName("createdBy") var createdBy: String? = null
    )
}
