package co.valmera.app.data.model.student.dashboard

import com.google.gson.annotations.SerializedName

/** The student's dashboard: the batches the student is in and the tests taken across them. */
class StudentDashboard {
    @SerializedName("testsTaken") var testsTaken: Int? = null
    @SerializedName("averagePercent") var averagePercent: Double? = null
    @SerializedName("batches") var batches: ArrayList<Batch>? = null

    class Batch(@SerializedName("batchCode") var batchCode: String? = null, @SerializedName("batchName") var batchName: String? = null)
}
