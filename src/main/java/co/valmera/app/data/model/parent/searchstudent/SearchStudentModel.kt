package co.valmera.app.data.model.parent.searchstudent

import co.valmera.app.data.model.base.StudentBaseModel
import com.google.gson.annotations.SerializedName

/** The students of the organisation a parent's search found (parents/students/search). */
data class SearchStudentModel(
    @SerializedName("students") var students: ArrayList<StudentBaseModel>? = null
)
