package co.valmera.app.data.model.studentprofile.performance

import com.google.gson.annotations.SerializedName

/** Reply of the profile performance tab. */
data class PerformanceResponseModel(
    @SerializedName("data") var data: Data = Data()
) {
    data class Data(
        @SerializedName("performanceData") var performanceData: ArrayList<PerformanceData> = arrayListOf()
    )

    class PerformanceData
}
