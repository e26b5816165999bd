/*
 * Gson reads the upcoming live classes reply: upcomingDataModel wraps upcomingLiveModelList, whose
 * entries give an id, a title, a startTime string and an integer isLive.
 */
package co.valmera.app.data.model.videostore.overview.live

import com.google.gson.annotations.SerializedName

data class UpcomingListResponseModel(
    @SerializedName("upcomingDataModel") var upcomingDataModel: UpcomingDataModel? = null
) {
    /**
     * The wrapper and its list are each null when their keys are missing, so an empty reply yields
     * no list.
     */
    data class UpcomingDataModel(
        @SerializedName("upcomingLiveModelList") var upcomingLiveModelList: ArrayList<UpcomingLiveModel>? = null
    )

    /** An upcoming (or running) live class of the course. */
    data class UpcomingLiveModel(
        @SerializedName("id") var id: Int? = null,
        @SerializedName("title") var title: String? = null,
        @SerializedName("startTime") var startTime: String? = null,
        @SerializedName("isLive") var isLive: Int? = null
    )
}
