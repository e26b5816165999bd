package co.valmera.app.data.model.base

import com.google.gson.annotations.SerializedName

/** Response of orgs/{orgCode}/forceUpdate. */
data class ForceUpdateModel(
    @SerializedName("forceUpdate") var forceUpdate: ForceUpdate? = null
) {
    class ForceUpdate
}
