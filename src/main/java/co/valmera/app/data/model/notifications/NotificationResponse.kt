/*
 * Holds one notification list reply with the notifications and a scheduled count; unreadCount
 * falls back to 0 when absent.
 */
package co.valmera.app.data.model.notifications

import com.google.gson.annotations.SerializedName

data class NotificationResponse(
    @SerializedName("notificationResponseList") var notificationResponseList: ArrayList<NotificationData>? = null,
    @SerializedName("scheduledCount") var scheduledCount: Int? = null,
    // notices: the received notifications not read yet
    @SerializedName("unreadCount") var unreadCount: Int = 0
)
