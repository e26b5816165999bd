package co.valmera.app.data.model.hms.v3

import com.google.gson.annotations.SerializedName

/** A joined live session (v3): the room and its name, the participant's token and role. */
class JoinHmsSessionResponseV3(
    @SerializedName("data") var data: Data? = null
) {
    class Data(
        @SerializedName("roomId") var roomId: String? = null,
        @SerializedName("roomName") var roomName: String? = null,
        @SerializedName("token") var token: String? = null,
        @SerializedName("role") var role: String? = null
    )
}
