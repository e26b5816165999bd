/*
 * Holds a created session's data under "data" and the server's message text.
 */
package co.valmera.app.data.model.antmedia.createSessionRM

import com.google.gson.annotations.SerializedName

class CreateOVLiveSessionResponseModel(
    @SerializedName("data") var data: CreateData? = null,
    @SerializedName("message") var message: String? = null
)
