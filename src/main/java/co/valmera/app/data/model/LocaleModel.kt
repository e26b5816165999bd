package co.valmera.app.data.model

import com.google.gson.annotations.SerializedName

/** An app language choice; rows are matched by languageCode. */
data class LocaleModel(
    @SerializedName("languageCode") var languageCode: String? = null
)
