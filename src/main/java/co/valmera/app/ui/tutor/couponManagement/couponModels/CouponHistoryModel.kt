package co.valmera.app.ui.tutor.couponManagement.couponModels

import com.google.gson.annotations.SerializedName

/** One row of a coupon's history as the history query's mapper shapes it; updatedAt is epoch seconds or "-1". */
data class CouponHistoryModel(
    @SerializedName("updateType") var updateType: String? = null,
    @SerializedName("updateDescription") var updateDescription: String? = null,
    @SerializedName("dotColor") var dotColor: String? = null,
    @SerializedName("updatedAt") var updatedAt: String? = null
)
