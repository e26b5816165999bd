package co.valmera.app.data.model.videostore.overview

import com.google.gson.annotations.SerializedName

data class CourseCouponsModel(
    @SerializedName("errors") val errors: ArrayList<ErrorModel>? = null,
    @SerializedName("data") var data: Data? = null
) {
    /** One GraphQL error; only its message is read. */
    data class ErrorModel(
        @SerializedName("message") var message: String? = null
    )

    /** The query mapper puts the coupon entries under data.coupons. */
    data class Data(
        @SerializedName("coupons") var couponsList: ArrayList<Coupon>? = null
    )

    /** One coupon row; the redeem id is set on the coupon claimed for the course. */
    data class Coupon(
        @SerializedName("coupon") var coupon: CouponInfo? = null
    )

    data class CouponInfo(
        @SerializedName("id") var id: String? = null,
        @SerializedName("code") var code: String? = null,
        @SerializedName("name") var name: String? = null,
        @SerializedName("redeemId") var redeemId: String? = null
    )
}
