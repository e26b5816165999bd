package co.valmera.app.data.model.offline

import com.google.gson.annotations.SerializedName

/** The contents the server still lets this user keep offline ({courseId, contentId} each). */
data class OfflineSyncResponse(
    @SerializedName("data") var data: List<Item> = emptyList()
) {
    data class Item(
        @SerializedName("courseId") var courseId: Int = -1,
        @SerializedName("contentId") var contentId: Int = -1
    )
}
