/*
 * Gson shape of one page of the coupon list: the GraphQL errors, if any, and under data the
 * coupons that CouponListing puts in or adds to its adapter.
 */
package co.valmera.app.ui.tutor.couponManagement.couponModels

import com.google.gson.annotations.SerializedName

data class CouponListingBaseModel(
    @SerializedName("errors") val errors: ArrayList<ErrorModel>? = null,
    @SerializedName("data") var data: Data? = null
) {
    /** One GraphQL error; only its message is read. */
    data class ErrorModel(
        @SerializedName("message") var message: String? = null
    )

    data class Data(
        @SerializedName("coupons") var coupons: ArrayList<CouponListingModel>? = null
    )

    class Coupon
}
