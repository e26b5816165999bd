package co.valmera.app.data.model.attendance

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

/**
 * One attendance entry of a student, with the feedback and rating given for it. Kept in a
 * bundle for retrying the feedback call, so it is Parcelable.
 */
data class StudentAttendance(
    @SerializedName("attendanceId") var attendanceId: Int? = null,
    @SerializedName("feedback") var feedback: String? = null,
    @SerializedName("rating") var rating: Int? = null,
    // homes: the class's date (yyyy-MM-dd) and the student's mark (present, absent, or none)
    @SerializedName("date") var date: String? = null,
    @SerializedName("status") var status: String? = null
) : Parcelable {

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeValue(attendanceId)
        dest.writeString(feedback)
        dest.writeValue(rating)
        dest.writeString(date)
        dest.writeString(status)
    }

    override fun describeContents(): Int = 0

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<StudentAttendance> = object : Parcelable.Creator<StudentAttendance> {
            override fun createFromParcel(source: Parcel): StudentAttendance = StudentAttendance(
                source.readValue(Int::class.java.classLoader) as Int?,
                source.readString(),
                source.readValue(Int::class.java.classLoader) as Int?,
                source.readString(),
                source.readString()
            )

            override fun newArray(size: Int): Array<StudentAttendance?> = arrayOfNulls(size)
        }
    }
}
