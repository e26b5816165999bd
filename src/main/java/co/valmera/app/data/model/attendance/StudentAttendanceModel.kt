package co.valmera.app.data.model.attendance

import com.google.gson.annotations.SerializedName

/** A page of a student's attendance for a month (v2 student attendance endpoints). */
data class StudentAttendanceModel(
    @SerializedName("attendanceData") var attendanceData: AttendanceData? = null
) {
    data class AttendanceData(
        @SerializedName("studentAttendances") var studentAttendances: ArrayList<StudentAttendance>? = null
    )
}
