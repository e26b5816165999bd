package co.valmera.app.data.model.wellenia

import com.google.gson.annotations.SerializedName

/**
 * What every dynamic card's reply holds in its data object (each card type's data model is one):
 * the header the card rows bind (title, heading, description with their colours, see-all and
 * view-all links) and the card's items (carousel pages, course cards, list rows).
 */
open class CardDataModel(
    @SerializedName("title") var title: String? = null,
    @SerializedName("heading") var heading: String? = null,
    @SerializedName("headingColor") var headingColor: String? = null,
    @SerializedName("description") var description: String? = null,
    @SerializedName("descriptionColor") var descriptionColor: String? = null,
    @SerializedName("seeAll") var seeAll: CTAModel? = null,
    @SerializedName("viewAll") var viewAll: CTAModel? = null,
    @SerializedName("cards") var cards: ArrayList<CardResponseModel>? = null
)
