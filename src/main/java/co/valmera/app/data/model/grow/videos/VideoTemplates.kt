package co.valmera.app.data.model.grow.videos

import com.google.gson.annotations.SerializedName

/**
 * One page of video templates; only status "success" counts. setToClear records (locally, not
 * serialized) whether the page replaces the list or is appended.
 */
data class VideoTemplates(
    @SerializedName("status") var status: String? = null,
    @SerializedName("videoTemplates") var videoTemplates: ArrayList<VideoTemplate>? = null
) {
    @Transient
    private var clearFlag: Boolean = false

    val toClear: Boolean
        get() = clearFlag

    fun setToClear(toClear: Boolean) {
        clearFlag = toClear
    }
}
