package co.valmera.app.data.model.tests.stats

import com.google.gson.annotations.SerializedName

/**
 * One batch test's results: its total marks, how many of the batch's students sat it, their
 * average and best marks, and a page of the students' marks (`totalCount` students in all).
 */
data class BatchStats(
    @SerializedName("testName") var testName: String? = null,
    @SerializedName("totalMarks") var totalMarks: Double = 0.0,
    @SerializedName("presentCount") var presentCount: Int = 0,
    @SerializedName("averageMarks") var averageMarks: Double = 0.0,
    @SerializedName("highestMarks") var highestMarks: Double = 0.0,
    @SerializedName("totalCount") var totalCount: Int = 0,
    @SerializedName("studentMarks") var studentMarks: ArrayList<StudentMarks> = arrayListOf()
)
