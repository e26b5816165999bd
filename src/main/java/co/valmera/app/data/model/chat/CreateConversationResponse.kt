package co.valmera.app.data.model.chat

import com.google.gson.annotations.SerializedName

/** The conversation the server made (or found): its id. */
class CreateConversationResponse {
    @SerializedName("conversationDetail") var conversationDetail: ConversationDetail = ConversationDetail()

    class ConversationDetail {
        @SerializedName("conversationId") var conversationId: String? = null
    }
}
