package co.valmera.app.data.model.student

import com.google.gson.annotations.SerializedName

/** Reply of adding students: errorModel is set when some of them could not be added. */
data class AddStudentErrorModel(
    @SerializedName("addStudentError") var addStudentError: AddStudentError? = null
) {
    data class AddStudentError(
        @SerializedName("errorModel") var errorModel: StudentErrorModel? = null
    )
}
