package co.valmera.app.data.model.chatV2

import com.google.gson.annotations.SerializedName

data class ChatUsersResponseModel(
    @SerializedName("data") var data: Data = Data()
) {

    /**
     * One page of users. offset is where the next search page starts.
     */
    data class Data(
        @SerializedName("users") var users: ArrayList<ChatUser> = arrayListOf(),
        @SerializedName("offset") var offset: Int = 0,
        @SerializedName("totalCount") var totalCount: Int = 0,
        @SerializedName("recipientAllowed") var recipientAllowed: Int = 0
    )
}
