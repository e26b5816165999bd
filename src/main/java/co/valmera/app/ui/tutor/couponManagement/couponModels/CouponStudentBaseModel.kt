package co.valmera.app.ui.tutor.couponManagement.couponModels

import com.google.gson.annotations.SerializedName

/** The students-of-a-coupon query's answer: the coupon with a page of the students who used it, or the first error. */
data class CouponStudentBaseModel(
    @SerializedName("errors") var errors: ArrayList<CouponListingBaseModel.ErrorModel>? = null,
    @SerializedName("data") var data: Data? = null
) {
    data class Data(@SerializedName("coupon") var coupon: Coupon? = null)

    data class Coupon(
        @SerializedName("name") var name: String? = null,
        @SerializedName("couponType") var couponType: String? = null,
        @SerializedName("userCount") var userCount: Int? = null,
        @SerializedName("users") var users: ArrayList<UsersModel>? = null
    )
}
