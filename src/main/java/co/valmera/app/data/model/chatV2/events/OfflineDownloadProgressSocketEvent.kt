package co.valmera.app.data.model.chatV2.events

import com.google.gson.JsonObject
import com.google.gson.annotations.SerializedName

/**
 * Progress of an offline download, as the raw JSON the socket sent.
 */
class OfflineDownloadProgressSocketEvent(
    @SerializedName("response") var response: JsonObject? = null
) : BaseSocketEvent()
