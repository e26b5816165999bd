/*
 * Gson shape of a history answer: the GraphQL errors, if any, and the list of rows that
 * CouponHistory hands to its adapter.
 */
package co.valmera.app.ui.tutor.couponManagement.couponModels

import com.google.gson.annotations.SerializedName

data class CouponHistoryBaseModel(
    @SerializedName("errors") var errors: ArrayList<ErrorModel>? = null,
    @SerializedName("data") var data: ArrayList<CouponHistoryModel>? = null
) {
    /** One GraphQL error; only its message is read. */
    data class ErrorModel(
        @SerializedName("message") var message: String? = null
    )
}
