package co.valmera.app.data.model.tutordashboard

import co.valmera.app.data.model.base.NameId
import com.google.gson.annotations.SerializedName

/**
 * Reply of adding faculty or caretaker contacts. `addFacultyError` is null on full success;
 * otherwise it lists the co-owners added by this call and the rejected contacts.
 */
data class AddFacultyContactsModel(
    @SerializedName("addFacultyError") var addFacultyError: AddFacultyError? = null
) {
    data class AddFacultyError(
        @SerializedName("coownersDataAddedNow") var coownersDataAddedNow: ArrayList<NameId>? = null,
        @SerializedName("duplicateFaculty") var duplicateFaculty: ArrayList<String>? = null,
        @SerializedName("invalidContacts") var invalidContacts: ArrayList<String>? = null
    )
}
