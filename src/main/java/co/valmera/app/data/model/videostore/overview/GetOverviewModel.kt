package co.valmera.app.data.model.videostore.overview

import com.google.gson.annotations.SerializedName

data class GetOverviewModel(
    @SerializedName("overviewModel") var overviewModel: OverViewModel? = null
) {
    /**
     * A course as its tutor manages it: name, price and discount, the handling charge in percent,
     * the validity plans, categories with their sub-categories, the GST option, the instalment
     * plans and the active one; as its overview shows it, the user's like, purchase and library.
     */
    data class OverViewModel(
        @SerializedName("id") var id: Int? = null,
        @SerializedName("name") var name: String? = null,
        @SerializedName("price") var price: Float? = null,
        @SerializedName("discount") var discount: Float? = null,
        @SerializedName("handlingFactor") var handlingFactor: Float? = null,
        @SerializedName("validity") var validity: ArrayList<co.valmera.app.data.model.videostore.course.MultipleValidityModel>? = null,
        @SerializedName("categories") var categories: ArrayList<co.valmera.app.data.model.videostore.categories.CategoryResponseModel.CategoryResponse>? = null,
        @SerializedName("gstOption") var gstOption: String? = null,
        @SerializedName("installments") var installments: ArrayList<co.valmera.app.data.model.base.NameId>? = null,
        @SerializedName("activeInstallmentId") var activeInstallmentId: Int? = null,
        @SerializedName("likeStatus") var likeStatus: Int? = null,
        @SerializedName("isPurchased") var isPurchased: Int? = null,
        @SerializedName("inLibrary") var inLibrary: Int? = null,
        /** The price to pay: after the discount and the coupon the user claimed. */
        @SerializedName("payable") var payable: Double? = null
    )

    /** A state (region) chosen for the purchase, stored as key and name. */
    data class States(
        @SerializedName("key") var key: String? = null,
        @SerializedName("name") var name: String? = null
    )
}
