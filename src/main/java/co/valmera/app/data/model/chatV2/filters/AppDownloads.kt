/*
 * One filter section: its title and its app-download entries, given as UserType id-name pairs.
 */
package co.valmera.app.data.model.chatV2.filters

import com.google.gson.annotations.SerializedName

data class AppDownloads(
    @SerializedName("sectionName") var sectionName: String? = null,
    @SerializedName("appDownloadsList") var appDownloadsList: ArrayList<UserType>? = null
)
