package co.valmera.app.data.model.chatV2

import com.google.gson.annotations.SerializedName

/** A chat conversation the server opened or found: its id under "data". */
class ConversationResponse(@SerializedName("data") var data: Data? = null) {
    class Data(@SerializedName("conversationId") var conversationId: String? = null)
}
