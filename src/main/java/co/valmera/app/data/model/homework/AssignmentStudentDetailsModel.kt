package co.valmera.app.data.model.homework

import com.google.gson.annotations.SerializedName

/** The page body: the students of this page. */
data class AssignmentStudentDetailsModel(
    @SerializedName("students") var students: ArrayList<AssignmentStudentInfoModel>? = null
)
