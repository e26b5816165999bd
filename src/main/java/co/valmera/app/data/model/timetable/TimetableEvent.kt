package co.valmera.app.data.model.timetable

import com.google.gson.annotations.SerializedName

/**
 * One timetable entry (class, test or custom event): its name, batch and faculty, start / end
 * date and time (time alone when there is no start time) and the event type, compared with
 * EVENT_TYPE values ignoring case.
 */
data class TimetableEvent(
    @SerializedName("type") var type: String? = null,
    @SerializedName("name") var name: String? = null,
    @SerializedName("batchName") var batchName: String? = null,
    @SerializedName("facultyName") var facultyName: String? = null,
    @SerializedName("startDate") var startDate: String? = null,
    @SerializedName("endDate") var endDate: String? = null,
    @SerializedName("startTime") var startTime: String? = null,
    @SerializedName("endTime") var endTime: String? = null,
    @SerializedName("time") var time: String? = null
) {
    /** The event types the server sends in [type]. */
    enum class EVENT_TYPE(val value: String) {
        Batch("batch"),
        OnlineTest("onlineTest"),
        OfflineTest("offlineTest"),
        PracticeTest("practiceTest"),
        Custom("custom")
    }
}
