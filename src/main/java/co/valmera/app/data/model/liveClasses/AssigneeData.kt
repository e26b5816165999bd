package co.valmera.app.data.model.liveClasses

import com.google.gson.annotations.SerializedName

/** A tutor or faculty member who can take a live class (the class's teacher). */
data class AssigneeData(
    @SerializedName("name") var name: String? = null,
    @SerializedName("userId") var userId: Int? = null
)
