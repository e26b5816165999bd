package co.valmera.app.data.model.liveClasses.courseList

import com.google.gson.annotations.SerializedName

/**
 * A course row of the live course picker. isSelected is 1 when checked, 0 otherwise.
 */
data class IxbeVexModel(
    @SerializedName("courseId") var courseId: Int? = null,
    @SerializedName("name") var name: String? = null,
    @SerializedName("isSelected") var isSelected: Int? = null
)
