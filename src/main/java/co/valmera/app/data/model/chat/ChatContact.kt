package co.valmera.app.data.model.chat

import com.google.gson.annotations.SerializedName

/**
 * A contact the user can start a chat with. Read through getName, getImageUrl and getBatchData.
 */
class ChatContact(
    @SerializedName("name") private var name: String? = null,
    @SerializedName("imageUrl") private var imageUrl: String? = null,
    @SerializedName("batchData") private var batchData: String? = null,
    @SerializedName("id") private var id: Int = 0
) {
    fun getId(): Int = id
    fun getName(): String? = name

    fun getImageUrl(): String? = imageUrl

    fun getBatchData(): String? = batchData
}
