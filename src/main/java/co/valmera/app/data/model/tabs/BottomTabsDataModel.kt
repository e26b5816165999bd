package co.valmera.app.data.model.tabs

import com.google.gson.annotations.SerializedName

/**
 * The data object of the bottom-tabs reply. isReviewer is the 1 / 0 reviewer flag; callers read it
 * both as a property and through isReviewer(), so the property's JVM getter is renamed.
 */
data class BottomTabsDataModel(
    @SerializedName("isReviewer")
    @get:JvmName("getIsReviewer")
    var isReviewer: Int? = null,
    /** The home screen's tabs, in order. */
    @SerializedName("tabs") var tabs: ArrayList<HomeTabModel>? = null,
    /** The call-for-help card the home offers, when the server sends one. */
    @SerializedName("callHelp") var callHelp: CallHelpModel? = null
) {
    fun isReviewer(): Int? = isReviewer
}
