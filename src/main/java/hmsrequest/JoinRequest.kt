package hmsrequest

import com.google.gson.annotations.SerializedName

/** The body of a live session's join (v3): the session (entity) joined, its kind, whether a broadcast may be rejoined, and the device. */
class JoinRequest(
    @SerializedName("entityId") val entityId: Int,
    @SerializedName("entityName") val entityName: String,
    @SerializedName("allowBroadcastRejoin") val allowBroadcastRejoin: Boolean?
) {
    @SerializedName("deviceInfo")
    private var deviceInfo: DeviceInfo? = null

    fun setDeviceInfo(info: DeviceInfo) {
        deviceInfo = info
    }
}
