package co.valmera.app.data.model.videostore.categories

import com.google.gson.annotations.SerializedName

data class GetCategoryResponseModel(
    @SerializedName("categoryList") var categoryList: CategoryList = CategoryList()
) {
    class CategoryList

    data class Category(
        @SerializedName("name") var name: String? = null
    )
}
