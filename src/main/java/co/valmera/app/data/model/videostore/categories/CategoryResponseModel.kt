/*
 * Holds store categories, each with id, name, NameId subcategories and an isSelected flag that
 * defaults to false.
 */
package co.valmera.app.data.model.videostore.categories

import co.valmera.app.data.model.base.NameId
import com.google.gson.annotations.SerializedName

data class CategoryResponseModel(
    @SerializedName("categories") var categories: ArrayList<CategoryResponse>? = null
) {
    data class CategoryResponse(
        @SerializedName("id") var id: Int? = null,
        @SerializedName("name") var name: String? = null,
        @SerializedName("subCat") var subCat: ArrayList<NameId>? = null,
        @SerializedName("isSelected") var isSelected: Boolean = false
    ) {
        /**
         * Kotlin names the property setter setSelected, so this explicit setIsSelected does not
         * clash with it.
         */
        fun setIsSelected(selected: Boolean) {
            isSelected = selected
        }
    }
}
