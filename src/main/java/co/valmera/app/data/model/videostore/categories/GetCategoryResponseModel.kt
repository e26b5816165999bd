package co.valmera.app.data.model.videostore.categories

import com.google.gson.annotations.SerializedName

/** The store's categories of a tab (v2/course/category/get): each with its id and name. */
data class GetCategoryResponseModel(
    @SerializedName("categoryList") var categoryList: CategoryList = CategoryList()
) {
    data class CategoryList(
        @SerializedName("categories") var categories: ArrayList<Category> = arrayListOf()
    )

    data class Category(
        @SerializedName("id") var id: Int = 0,
        @SerializedName("name") var name: String? = null
    )
}
