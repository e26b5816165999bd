package co.valmera.app.data.model.base

import com.google.gson.annotations.SerializedName

/** Response of orgs/{orgCode}/forceUpdate. */
data class ForceUpdateModel(
    @SerializedName("forceUpdate") var forceUpdate: ForceUpdate? = null
) {
    /**
     * Whether a newer build is out (isUpdateAvailable 1 / 0) and whether it must be installed
     * before going on (updateType 1 required, 0 optional), with its version and the address of
     * its package (apkUrl).
     */
    class ForceUpdate(
        @SerializedName("isUpdateAvailable") var isUpdateAvailable: Int? = null,
        @SerializedName("updateType") var updateType: Int? = null,
        @SerializedName("latestVersion") var latestVersion: String? = null,
        @SerializedName("apkUrl") var apkUrl: String? = null
    )
}
