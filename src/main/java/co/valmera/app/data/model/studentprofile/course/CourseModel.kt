package co.valmera.app.data.model.studentprofile.course

import com.google.gson.annotations.SerializedName

/** A course of the profile's courses tab. */
data class CourseModel(
    @SerializedName("id") var id: Int = 0,
    @SerializedName("name") var name: String? = null,
    @SerializedName("receiptUrl") var receiptUrl: String? = null
)
