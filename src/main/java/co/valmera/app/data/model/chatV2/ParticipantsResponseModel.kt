/*
 * Wraps a conversation's participants, as ChatUser entries, under
 * participantsResponse.participantList, and either level may be null.
 */
package co.valmera.app.data.model.chatV2

import com.google.gson.annotations.SerializedName

data class ParticipantsResponseModel(
    @SerializedName("participantsResponse") var participantsResponse: ParticipantsResponse? = null
) {

    data class ParticipantsResponse(
        @SerializedName("participantList") var participantList: ArrayList<ChatUser>? = null
    )
}
