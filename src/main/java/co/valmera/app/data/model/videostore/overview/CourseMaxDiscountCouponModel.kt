package co.valmera.app.data.model.videostore.overview

import com.google.gson.annotations.SerializedName

/** The best coupon for a course list: its code and name and the discount it gives; data is null when none. */
data class CourseMaxDiscountCouponModel(
    @SerializedName("data") var data: Data? = null
) {
    data class Data(
        @SerializedName("optimumCoupon") var optimumCoupon: OptimumCoupon? = null
    )

    data class OptimumCoupon(
        @SerializedName("coupon") var coupon: CourseCouponsModel.CouponInfo? = null,
        @SerializedName("maxDiscount") var maxDiscount: Double? = null,
        @SerializedName("hasCoupon") var hasCoupon: Boolean? = null
    )
}
