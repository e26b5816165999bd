package co.valmera.app.data.model.homework

import com.google.gson.annotations.SerializedName

/** One page of the students who submitted a homework. */
data class AssignmentStudentModel(
    @SerializedName("data") var data: AssignmentStudentDetailsModel? = null
)
