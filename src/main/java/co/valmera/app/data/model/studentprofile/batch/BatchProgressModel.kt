package co.valmera.app.data.model.studentprofile.batch

import com.google.gson.annotations.SerializedName

/**
 * A batch of the profile's batch-progress tab with its attendance. hasPermission and isActive
 * take AppConstants.ApiValue values. The attendance key is spelled "attendace".
 */
data class BatchProgressModel(
    @SerializedName("batchId") var batchId: Int = 0,
    @SerializedName("batchCode") var batchCode: String = "",
    @SerializedName("name") var name: String? = null,
    @SerializedName("courseName") var courseName: String? = null,
    @SerializedName("categoryName") var categoryName: String? = null,
    @SerializedName("hasPermission") var hasPermission: Int? = null,
    @SerializedName("isActive") var isActive: Int = 0,
    @SerializedName("createdDate") var createdDate: String? = null,
    @SerializedName("attendace") var attendace: Attendance? = null
) {
    data class Attendance(
        @SerializedName("classesAttended") var classesAttended: Int = 0,
        @SerializedName("totalClasses") var totalClasses: Int = 0
    )
}
