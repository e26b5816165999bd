/*
 * Top-level reply that holds the announcement history under the data key, null when that key is
 * absent.
 */
package co.valmera.app.data.model.notices.history

import com.google.gson.annotations.SerializedName

data class NoticeHistoryModel(
    @SerializedName("data") var data: AnnouncementHistoryData? = null
)
