package co.valmera.app.data.model.chatV2

import com.google.gson.annotations.SerializedName

/**
 * A category the user can pick. hasSubCategory is 1 when the category has subcategories. Being a
 * data class, selections compare categories by value.
 */
data class Category(
    @SerializedName("id") var id: Int = 0,
    @SerializedName("name") var name: String? = null,
    @SerializedName("hasSubCategory") var hasSubCategory: Int? = null
)
