package co.valmera.app.data.model.wellenia.courseIn

import com.google.gson.annotations.SerializedName

/**
 * The sub-category picker state sent back when the user updates course interests: the add flags,
 * the screen that edits them and the list of sub-categories.
 */
data class SubCategoryModel(
    @SerializedName("addCategory") var addCategory: Int? = null,
    @SerializedName("addSubCategory") var addSubCategory: Int? = null,
    @SerializedName("editScreenName") var editScreenName: String? = null,
    @SerializedName("subCategoryList") var subCategoryList: ArrayList<SubCategoryItemModel>? = null
)
