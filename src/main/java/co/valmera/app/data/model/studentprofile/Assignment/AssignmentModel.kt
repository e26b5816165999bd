package co.valmera.app.data.model.studentprofile.Assignment

import co.valmera.app.data.model.common.deeplink.DeeplinkModel
import com.google.gson.annotations.SerializedName

/** An assignment row of the profile; tapping it follows its deeplink. */
data class AssignmentModel(
    @SerializedName("deeplink") var deeplink: DeeplinkModel? = null
)
