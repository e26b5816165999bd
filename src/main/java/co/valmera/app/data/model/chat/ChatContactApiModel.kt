/*
 * Holds the contact list under contacts; it is an empty list by default rather than null.
 */
package co.valmera.app.data.model.chat

import com.google.gson.annotations.SerializedName

data class ChatContactApiModel(
    @SerializedName("contacts") var contacts: ArrayList<ChatContact> = arrayListOf()
)
