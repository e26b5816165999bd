package co.valmera.app.data.model.wellenia.courseIn

import com.google.gson.annotations.SerializedName

/** One sub-category: its id and the id of the category it belongs to. */
data class SubCategoryItemModel(
    @SerializedName("id") var id: Int? = null,
    @SerializedName("parentId") var parentId: Int? = null
)
