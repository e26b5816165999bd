/*
 * Gson fills data.conversationList with Conversation objects from the response, and every field is
 * nullable except participantCount.
 */
package co.valmera.app.data.model.chatV2

import com.google.gson.annotations.SerializedName

/** The user's conversations, each with its name and last message. */
class ConversationModelV2 {
    @SerializedName("data") var data: Data? = null

    class Data {
        /**
         * This is null, not an empty list, when the response omits it.
         */
        @SerializedName("conversationList") var conversationList: ArrayList<Conversation>? = null
    }

    class Conversation {
        @SerializedName("conversationId") var conversationId: String? = null
        @SerializedName("conversationName") var conversationName: String? = null
        @SerializedName("lastMessage") var lastMessage: String? = null
        /**
         * Keeps its initial 0 when the JSON has no participantCount.
         */
        @SerializedName("participantCount") var participantCount: Int = 0
    }
}
