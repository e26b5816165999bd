package co.valmera.app.data.model.student.dashboard

import com.google.gson.annotations.SerializedName

/** The student's dashboard. */
data class StudentDashboardModel(
    @SerializedName("studentDashboard") var studentDashboard: StudentDashboard? = null
)
