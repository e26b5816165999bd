package co.valmera.app.data.model.homework

import com.google.gson.annotations.SerializedName

/** Reply with one student's submission of a homework; `data` is null when there is none. */
data class AssignmentStudentDetailModel(
    @SerializedName("data") var data: AssignmentStudentDetail? = null
)
