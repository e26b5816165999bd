package hmsrequest

import com.google.gson.annotations.SerializedName

/** The joining device: brand and model, platform and OS version. */
class DeviceInfo {
    @SerializedName("device") var device: String? = null
    @SerializedName("platform") var platform: String? = null
    @SerializedName("osVersion") var osVersion: String? = null
}
