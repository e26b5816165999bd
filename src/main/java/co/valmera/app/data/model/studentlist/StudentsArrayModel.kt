package co.valmera.app.data.model.studentlist

import co.valmera.app.data.model.base.StudentBaseModel
import com.google.gson.annotations.SerializedName

/** A list of students. */
data class StudentsArrayModel(
    @SerializedName("students") var students: ArrayList<StudentBaseModel>? = null
)
