package co.valmera.app.data.model.common.deeplink

import com.google.gson.annotations.SerializedName

/**
 * Parameters of a live-session deeplink: the session, the entity inside it, the streaming stack
 * ("agora" or "hms") and whether a broadcast may be rejoined.
 */
data class ParamList(
    @SerializedName("sessionId") var sessionId: Int? = null,
    @SerializedName("entityName") var entityName: String? = null,
    @SerializedName("stackType") var stackType: String? = null,
    @SerializedName("rejoin") var rejoin: Boolean? = null
)
