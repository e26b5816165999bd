/*
 * Wraps the stream credits object under the reply's data key.
 */
package co.valmera.app.data.model.liveClasses

import com.google.gson.annotations.SerializedName

data class LiveStreamResponseModel(
    @SerializedName("data") var data: FetchLiveStreamData? = null
)
