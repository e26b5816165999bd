package co.valmera.app.data.model.attendance

import com.google.gson.annotations.SerializedName

/** A class's attendance on a day (v2 attendance history): the batch's students with their marks. */
data class GetAttendanceModel(
    @SerializedName("data") var data: AttendanceData? = null
) {
    data class AttendanceData(
        @SerializedName("students") var students: ArrayList<AttendanceStudent>? = null
    )

    /** A student of the class and their mark: present, absent, or none while the class is not marked. */
    data class AttendanceStudent(
        @SerializedName("studentId") var studentId: Int? = null,
        @SerializedName("name") var name: String? = null,
        @SerializedName("status") var status: String? = null
    )
}
