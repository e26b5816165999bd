package co.valmera.app.data.model.grow.posters

import com.google.gson.annotations.SerializedName

/** One poster template with the texts the edit sheet lets the tutor change. */
data class PosterItemModel(
    @SerializedName("id") var id: Int? = null,
    @SerializedName("type") var type: String? = null,
    @SerializedName("heading") var heading: String? = null,
    @SerializedName("title1") var title1: String? = null,
    @SerializedName("title2") var title2: String? = null,
    @SerializedName("title3") var title3: String? = null,
    @SerializedName("tip_1") var tip_1: String? = null,
    @SerializedName("tip_2") var tip_2: String? = null,
    @SerializedName("tip_3") var tip_3: String? = null,
    @SerializedName("tip_4") var tip_4: String? = null
)
