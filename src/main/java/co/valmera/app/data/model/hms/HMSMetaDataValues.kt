package co.valmera.app.data.model.hms

import com.google.gson.annotations.SerializedName

/**
 * Session metadata shared in a live class: the pinned message, the private chat (pc), hand raise
 * (hr) and chat flags, and the ids of blocked peers.
 */
data class HMSMetaDataValues(
    @SerializedName("pin") var pin: Pin? = null,
    @SerializedName("pc") var pc: Boolean = false,
    @SerializedName("hr") var hr: Boolean = false,
    @SerializedName("chat") var chat: Boolean = false,
    @SerializedName("blocked") var blocked: ArrayList<String>? = null
) {

    /**
     * A pinned message: m is the text, t the time (epoch millis as text, or an already formatted
     * time with AM/PM).
     */
    data class Pin(
        @SerializedName("m") var m: String = "",
        @SerializedName("t") var t: String = ""
    )
}
