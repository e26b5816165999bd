package co.valmera.app.data.model.grow.common

import com.google.gson.annotations.SerializedName

/** Reply of v3/posterTemplateCategories. */
data class PosterFilterTagsResponseModel(
    @SerializedName("marketingFilterTags") var marketingFilterTags: ArrayList<MarketingFilterTag>? = null
)
