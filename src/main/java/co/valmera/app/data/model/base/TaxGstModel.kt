package co.valmera.app.data.model.base

import com.google.gson.annotations.SerializedName

/** One GST option of the course settings: its key (sent with a course) and its label. */
data class TaxGstModel(
    @SerializedName("key") var key: String? = null,
    @SerializedName("name") var name: String? = null
)
