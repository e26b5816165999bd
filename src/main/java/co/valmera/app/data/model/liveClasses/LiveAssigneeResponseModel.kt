package co.valmera.app.data.model.liveClasses

import com.google.gson.annotations.SerializedName

/** A page of the organisation's assignees for live classes of the given courses. */
class LiveAssigneeResponseModel(
    @SerializedName("data") var data: Data? = null
) {
    class Data(
        @SerializedName("assignees") var assignees: ArrayList<AssigneeData>? = null,
        @SerializedName("count") var count: Int? = null
    )
}
