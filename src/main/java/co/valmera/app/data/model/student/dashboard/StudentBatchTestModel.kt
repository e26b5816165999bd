package co.valmera.app.data.model.student.dashboard

import com.google.gson.annotations.SerializedName

/** The tests of a batch for the student. */
data class StudentBatchTestModel(
    @SerializedName("testsList") var testsList: ArrayList<StudentBatchTest>? = null
)
