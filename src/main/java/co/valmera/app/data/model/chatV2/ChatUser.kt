package co.valmera.app.data.model.chatV2

import com.google.gson.annotations.SerializedName

/**
 * A chat user. userType 2 is a parent and 3 faculty; label is the text shown for those types.
 */
data class ChatUser(
    @SerializedName("userId") var userId: Int = 0,
    @SerializedName("name") var name: String? = null,
    @SerializedName("subName") var subName: String? = null,
    @SerializedName("imageUrl") var imageUrl: String? = null,
    @SerializedName("userType") var userType: Int? = null,
    @SerializedName("label") var label: String? = null,
    @SerializedName("permissions") var permissions: Permissions? = null
) {

    /**
     * The user's rights in a conversation: 1 yes, 0 no, -1 not applicable.
     */
    data class Permissions(
        @SerializedName("isAdmin") var isAdmin: Int? = null,
        @SerializedName("canReply") var canReply: Int? = null
    )
}
