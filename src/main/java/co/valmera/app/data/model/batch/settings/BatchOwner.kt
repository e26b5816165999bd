package co.valmera.app.data.model.batch.settings

import com.google.gson.annotations.SerializedName

/** An owner or faculty of a batch. */
data class BatchOwner(
    @SerializedName("name") var name: String = ""
)
