package co.valmera.app.data.model.batch.list

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

/**
 * The details of a batch. Handed to other screens in intents, so it is Parcelable.
 */
class BatchList() : Parcelable {

    @SerializedName("batchId")
    var batchId: Int? = null

    @SerializedName("ownerId")
    var ownerId: Int? = null

    @SerializedName("createdDate")
    var createdDate: String? = null

    @SerializedName("batchStudyMaterialUrl")
    private var batchStudyMaterialUrl: String? = null

    fun setBatchStudyMaterialUrl(url: String?) {
        batchStudyMaterialUrl = url
    }

    /** The card offering the live classes of the batch for purchase. */
    data class LiveCard(
        @SerializedName("eligibilityText") var eligibilityText: String? = null,
        /** 1 when the recharge button is shown. */
        @SerializedName("showRechargeButton") var showRechargeButton: Int? = null
    )

    constructor(source: Parcel) : this() {
        batchId = source.readValue(Int::class.java.classLoader) as Int?
        ownerId = source.readValue(Int::class.java.classLoader) as Int?
        createdDate = source.readString()
        batchStudyMaterialUrl = source.readString()
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeValue(batchId)
        dest.writeValue(ownerId)
        dest.writeString(createdDate)
        dest.writeString(batchStudyMaterialUrl)
    }

    override fun describeContents(): Int = 0

    // batchdetail: what the batch detail screen shows (not parcelled)
    @SerializedName("batchCode")
    var batchCode: String? = null

    @SerializedName("batchName")
    var batchName: String? = null

    /** The first students (up to four) and how many the batch has in all. */
    @SerializedName("students")
    var students: ArrayList<co.valmera.app.data.model.base.StudentBaseModel>? = null

    @SerializedName("totalStudents")
    var totalStudents: Int? = null

    @SerializedName("faculties")
    var faculties: ArrayList<co.valmera.app.data.model.batch.settings.BatchOwner>? = null

    @SerializedName("totalTeachers")
    var totalTeachers: Int? = null

    /** Attendance of the batch's last class. */
    @SerializedName("lastAttendance")
    var lastAttendance: AttendanceCount? = null

    @SerializedName("announcements")
    var announcements: ArrayList<co.valmera.app.data.model.notices.history.NoticeHistory>? = null

    @SerializedName("liveSessions")
    var liveSessions: ArrayList<LiveSession>? = null

    /** 1 when the batch is archived. */
    @SerializedName("isArchived")
    var isArchived: Int? = null

    @SerializedName("liveCard")
    var liveCard: LiveCard? = null

    fun getBatchStudyMaterialUrl(): String? = batchStudyMaterialUrl

    data class AttendanceCount(
        @SerializedName("present") var present: Int = 0,
        @SerializedName("absent") var absent: Int = 0
    )

    /** A scheduled live session; isAgora is its live-class stack (AppConstants.LiveClassType). */
    data class LiveSession(
        @SerializedName("sessionId") var sessionId: Int? = null,
        @SerializedName("isAgora") var isAgora: Int? = null
    )

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<BatchList> = object : Parcelable.Creator<BatchList> {
            override fun createFromParcel(source: Parcel): BatchList = BatchList(source)

            override fun newArray(size: Int): Array<BatchList?> = arrayOfNulls(size)
        }
    }
}
