package co.valmera.app.data.model.liveClasses

import com.google.gson.annotations.SerializedName

data class AssigneeData(
    @SerializedName("name") var name: String? = null
)
