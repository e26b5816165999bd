package co.valmera.app.data.model.wellenia

import com.google.gson.annotations.SerializedName

/**
 * One item of a dynamic card (carousel page, course card, terms sheet): texts, image, up to five
 * emblems, tags and the call-to-action; an item of a sub-category card carries the sub-category its
 * tap submits and whether the user has it (isSelected 1).
 */
data class CardResponseModel(
    @SerializedName("title") var title: String? = null,
    @SerializedName("heading") var heading: String? = null,
    @SerializedName("subHeading") var subHeading: String? = null,
    @SerializedName("description") var description: String? = null,
    @SerializedName("text") var text: String? = null,
    @SerializedName("imageUrl") var imageUrl: String? = null,
    @SerializedName("cta") var cta: CTAModel? = null,
    @SerializedName("emblem1") var emblem1: EmblemModel? = null,
    @SerializedName("emblem2") var emblem2: EmblemModel? = null,
    @SerializedName("emblem3") var emblem3: EmblemModel? = null,
    @SerializedName("emblem4") var emblem4: EmblemModel? = null,
    @SerializedName("emblem5") var emblem5: EmblemModel? = null,
    @SerializedName("tagsArray") var tagsArray: ArrayList<String>? = null,
    @SerializedName("isSelected") var isSelected: Int? = null,
    @SerializedName("subCategory") var subCategory: co.valmera.app.data.model.wellenia.courseIn.SubCategoryModel? = null
)
