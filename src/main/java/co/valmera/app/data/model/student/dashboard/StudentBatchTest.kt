package co.valmera.app.data.model.student.dashboard

import com.google.gson.annotations.SerializedName

/** A test of the student's batch with the student's score; a null score means absent. */
data class StudentBatchTest(
    @SerializedName("testName") var testName: String? = null,
    @SerializedName("tutorName") var tutorName: String? = null,
    @SerializedName("scoredMarks") var scoredMarks: Double? = null,
    @SerializedName("maxMarks") var maxMarks: Double? = null,
    @SerializedName("testType") var testType: Int? = null,
    @SerializedName("onlineTestType") var onlineTestType: Int? = null,
    @SerializedName("startTime") var startTime: String? = null,
    @SerializedName("endTime") var endTime: String? = null,
    @SerializedName("solutionUrl") var solutionUrl: String? = null,
    @SerializedName("id") var id: Int = -1,
    @SerializedName("testId") var testId: Int = -1
)
