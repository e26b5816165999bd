package co.valmera.app.data.model.hms

import com.google.gson.annotations.SerializedName

/**
 * Connection statistics shown to a participant. Values are display text.
 */
data class HMSStudentStats(
    @SerializedName("bitrate") var bitrate: String? = null,
    @SerializedName("bitrateA") var bitrateA: String? = null,
    @SerializedName("bitrateV") var bitrateV: String? = null,
    @SerializedName("dropped_frames") var dropped_frames: String? = null,
    @SerializedName("frame_rate") var frame_rate: String? = null,
    @SerializedName("jitterA") var jitterA: String? = null,
    @SerializedName("jitterV") var jitterV: String? = null,
    @SerializedName("packetsLost") var packetsLost: String? = null,
    @SerializedName("packetsLostA") var packetsLostA: String? = null,
    @SerializedName("packetsLostV") var packetsLostV: String? = null,
    @SerializedName("video_height") var video_height: String? = null,
    @SerializedName("video_width") var video_width: String? = null
)
