package co.valmera.app.data.model.studentprofile.performance

import co.valmera.app.data.model.student.dashboard.StudentBatchTest
import com.google.gson.annotations.SerializedName

/** Reply of the profile performance tab. */
data class PerformanceResponseModel(
    @SerializedName("data") var data: Data = Data()
) {
    data class Data(
        @SerializedName("performanceData") var performanceData: ArrayList<PerformanceData> = arrayListOf()
    )

    /** A test of the user's with the batch (or course) it was given in and the user's marks (none: absent). */
    class PerformanceData(
        @SerializedName("batchName") var batchName: String? = null,
        @SerializedName("courseName") var courseName: String? = null,
        @SerializedName("test") var test: StudentBatchTest? = null
    )
}
