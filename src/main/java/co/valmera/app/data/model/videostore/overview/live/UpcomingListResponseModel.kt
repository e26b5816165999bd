package co.valmera.app.data.model.videostore.overview.live

import com.google.gson.annotations.SerializedName

data class UpcomingListResponseModel(
    @SerializedName("upcomingDataModel") var upcomingDataModel: UpcomingDataModel? = null
) {
    data class UpcomingDataModel(
        @SerializedName("upcomingLiveModelList") var upcomingLiveModelList: ArrayList<UpcomingLiveModel>? = null
    )

    class UpcomingLiveModel
}
