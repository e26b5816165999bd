package co.valmera.app.data.model.tests

import com.google.gson.annotations.SerializedName

/** A section of a test as marked for one student; a null score is left out of the total. */
data class TestSections(
    @SerializedName("sectionId") var sectionId: String? = null,
    @SerializedName("name") var name: String? = null,
    @SerializedName("scoredMarks") var scoredMarks: Double? = null
)
