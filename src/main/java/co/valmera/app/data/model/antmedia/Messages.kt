package co.valmera.app.data.model.antmedia

import com.google.gson.annotations.SerializedName

/**
 * A chat message of a live session. type is the ordinal of the message type (incoming, outgoing).
 */
data class Messages(
    @SerializedName("userId") var userId: String? = null,
    @SerializedName("message") var message: String? = null,
    @SerializedName("name") var name: String? = null,
    @SerializedName("type") var type: Int? = null,
    @SerializedName("time") var time: String? = null,
    @SerializedName("isPrivate") var isPrivate: Boolean? = null
)
