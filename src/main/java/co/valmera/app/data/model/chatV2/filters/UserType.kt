package co.valmera.app.data.model.chatV2.filters

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * A filter entry (recipient type, batch, course or app download state), keyed by id. Serializable
 * because selections travel in intents.
 */
data class UserType(
    @SerializedName("id") var id: Int = 0,
    @SerializedName("name") var name: String? = null
) : Serializable
