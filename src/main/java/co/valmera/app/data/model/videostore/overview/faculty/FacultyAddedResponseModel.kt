/*
 * Gson reads the reply after faculty are added; invalidContactsList holds
 * FacultyInvalidContactsModel entries, which have no fields, so each entry carries no data.
 */
package co.valmera.app.data.model.videostore.overview.faculty

import com.google.gson.annotations.SerializedName

data class FacultyAddedResponseModel(
    @SerializedName("facultyAddedDataModel") var facultyAddedDataModel: FacultyAddedDataModel? = null
) {
    data class FacultyAddedDataModel(
        @SerializedName("invalidContactsList") var invalidContactsList: ArrayList<FacultyInvalidContactsModel>? = null
    )
}
