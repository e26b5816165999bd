package co.valmera.app.data.model.studentprofile.info

import com.google.gson.annotations.SerializedName

/** The note shown under a section's fields; colours are "#RRGGBB" strings. */
data class SectionFooterData(
    @SerializedName("text") var text: String? = null,
    @SerializedName("textColor") var textColor: String? = null,
    @SerializedName("backgroundColor") var backgroundColor: String? = null
)
