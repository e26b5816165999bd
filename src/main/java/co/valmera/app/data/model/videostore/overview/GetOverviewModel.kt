package co.valmera.app.data.model.videostore.overview

import com.google.gson.annotations.SerializedName

data class GetOverviewModel(
    @SerializedName("overviewModel") var overviewModel: OverViewModel? = null
) {
    class OverViewModel

    /** A state (region) chosen for the purchase, stored as key and name. */
    data class States(
        @SerializedName("key") var key: String? = null,
        @SerializedName("name") var name: String? = null
    )
}
