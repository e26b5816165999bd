package co.valmera.app.data.model.chatV2

import com.google.gson.annotations.SerializedName

data class CategoryResponseModel(
    @SerializedName("categoryResponse") var categoryResponse: CategoryResponse = CategoryResponse()
) {

    /**
     * One level of categories with the heading texts shown above it.
     */
    data class CategoryResponse(
        @SerializedName("heading") var heading: String? = null,
        @SerializedName("subHeading") var subHeading: String? = null,
        @SerializedName("categories") var categories: ArrayList<Category>? = null
    )
}
