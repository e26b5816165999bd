/*
 * Nests two small holders in the card model: Label pairs a name with a color for the type and the
 * status, and CodeModel carries the coupon code with its label.
 */
package co.valmera.app.ui.tutor.couponManagement.couponModels

import com.google.gson.annotations.SerializedName

/** One coupon card of the list, as the list query's mapper shapes it. */
data class CouponListingModel(
    @SerializedName("discountAmount") var discountAmount: String? = null,
    @SerializedName("couponType") var couponType: Label? = null,
    @SerializedName("status") var status: Label? = null,
    @SerializedName("couponName") var couponName: String? = null,
    @SerializedName("codeModel") var codeModel: CodeModel? = null,
    @SerializedName("usageHistory") var usageHistory: String? = null,
    @SerializedName("isActive") var isActive: Boolean? = null
) {
    data class Label(
        @SerializedName("name") var name: String? = null,
        @SerializedName("color") var color: String? = null
    )

    /**
     * CouponListing needs code to offer the status and delete menu, and passes it to the details
     * screen.
     */
    data class CodeModel(
        @SerializedName("label") var label: String? = null,
        @SerializedName("code") var code: String? = null
    )
}
