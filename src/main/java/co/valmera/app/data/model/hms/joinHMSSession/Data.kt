package co.valmera.app.data.model.hms.joinHMSSession

import com.google.gson.annotations.SerializedName

/**
 * Body of the join session request. The session number and the ids are sent as strings.
 */
data class Data(
    @SerializedName("sessionId") var sessionId: String? = null,
    @SerializedName("participantId") var participantId: String? = null,
    @SerializedName("isTutor") var isTutor: Boolean? = null,
    @SerializedName("userId") var userId: String? = null,
    @SerializedName("orgId") var orgId: String? = null,
    @SerializedName("name") var name: String? = null,
    @SerializedName("platform") var platform: String? = null,
    @SerializedName("appVersion") var appVersion: Int? = null
)
