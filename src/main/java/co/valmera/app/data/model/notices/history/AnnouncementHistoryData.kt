/*
 * Wraps the announcement history list, which Gson reads from announcementData and leaves null when
 * that key is absent.
 */
package co.valmera.app.data.model.notices.history

import com.google.gson.annotations.SerializedName

data class AnnouncementHistoryData(
    @SerializedName("announcementData") var announcementData: ArrayList<NoticeHistoryItem>? = null
)
