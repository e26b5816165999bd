package co.valmera.app.data.model.studentprofile.Assignment

import co.valmera.app.data.model.common.deeplink.DeeplinkModel
import com.google.gson.annotations.SerializedName

/**
 * An assignment row of the profile (its title, batch, status and the day it was given); tapping it
 * follows its deeplink.
 */
data class AssignmentModel(
    @SerializedName("deeplink") var deeplink: DeeplinkModel? = null,
    @SerializedName("title") var title: String? = null,
    @SerializedName("batchName") var batchName: String? = null,
    @SerializedName("status") var status: String? = null,
    @SerializedName("createdAt") var createdAt: String? = null
)
