/*
 * Parses one course card of the store listing: its identity, purchase state, float pricing, an
 * optional coupon tag and text tags.
 */
package co.valmera.app.data.model.videostore.course

import com.google.gson.annotations.SerializedName

/**
 * id, price and discount fall back to 0 when absent, while the flags, coupon tag and courseTags
 * stay null.
 */
data class CourseBaseModel(
    @SerializedName("name") var name: String? = null,
    @SerializedName("id") var id: Int = 0,
    @SerializedName("thumbnail") var thumbnail: String? = null,
    @SerializedName("isPurchased") var isPurchased: Int? = null,
    @SerializedName("unpaidInstallment") var unpaidInstallment: Int? = null,
    @SerializedName("couponTagEmblem") var couponTagEmblem: CouponTagEmblem? = null,
    @SerializedName("price") var price: Float = 0f,
    @SerializedName("discount") var discount: Float = 0f,
    @SerializedName("courseTags") var courseTags: ArrayList<String>? = null
) {
    /** The coupon tag shown on a course card. */
    data class CouponTagEmblem(
        @SerializedName("text") var text: String? = null,
        @SerializedName("icon") var icon: String? = null,
        @SerializedName("color") var color: String? = null,
        @SerializedName("bgColor") var bgColor: String? = null
    )
}
