package co.valmera.app.data.model.hms.responseModel

import com.google.gson.annotations.SerializedName

/** A joined live session (100ms): the room, the participant's token, role and name. */
class JoinHMSSessionResponseModel(
    @SerializedName("data") var data: Data? = null
) {
    class Data(
        @SerializedName("roomId") var roomId: String? = null,
        @SerializedName("token") var token: String? = null,
        @SerializedName("role") var role: String? = null,
        @SerializedName("userName") var userName: String? = null
    )
}
