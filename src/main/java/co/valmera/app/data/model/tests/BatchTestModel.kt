package co.valmera.app.data.model.tests

import co.valmera.app.data.model.student.dashboard.StudentBatchTest
import com.google.gson.annotations.SerializedName

/** A batch's tests as its tutor sees them (the marks field is left empty). */
data class BatchTestModel(
    @SerializedName("testsList") var testsList: ArrayList<StudentBatchTest>? = null
)
