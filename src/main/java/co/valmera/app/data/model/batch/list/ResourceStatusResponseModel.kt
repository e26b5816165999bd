package co.valmera.app.data.model.batch.list

import com.google.gson.annotations.SerializedName

/**
 * Status of a batch resource (a video). The reply does not say which video it answers, so the
 * caller stamps the requested video key on it.
 */
class ResourceStatusResponseModel {

    // Callers both assign the property and call setYoutubeKey(..); the property's own JVM setter
    // carries another name so that the function can exist.
    @SerializedName("youtubeKey")
    @set:JvmName("youtubeKeyValue")
    var youtubeKey: String? = null

    fun setYoutubeKey(key: String?) {
        youtubeKey = key
    }

    // batchdetail: whether the video can be played in the batch ("available")
    @SerializedName("resourceStatus")
    var resourceStatus: String? = null
}
