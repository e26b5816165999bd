/*
 * Carries one batch class between screens: Gson fills the fields from JSON, writeToParcel flattens
 * them into a Parcel, and CREATOR rebuilds a Timing by reading them back in the same order. The
 * nullable Ints go through writeValue and readValue so that a null survives the trip, while id and
 * isOneTimeClass are non-null and use plain writeInt and readInt.
 */
package co.valmera.app.data.model.batch.overview

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

/**
 * One class of a batch: its day and start/end time, subject and faculty, and the attendance
 * state of the class. Passed to the attendance and timing screens, so it is Parcelable.
 */
data class Timing(
    @SerializedName("day") var day: Int? = null,
    @SerializedName("start") var start: String? = null,
    @SerializedName("end") var end: String? = null,
    @SerializedName("id") var id: Int = 0,
    @SerializedName("classId") var classId: Int? = null,
    @SerializedName("date") var date: String? = null,
    @SerializedName("className") var className: String? = null,
    /** 1 for a one-time class, 0 for a recurring one. */
    @SerializedName("isOneTimeClass") var isOneTimeClass: Int = 0,
    @SerializedName("subjectName") var subjectName: String? = null,
    @SerializedName("facultyName") var facultyName: String? = null,
    @SerializedName("facultyImageUrl") var facultyImageUrl: String? = null,
    @SerializedName("canTakeAttendance") var canTakeAttendance: Int? = null,
    @SerializedName("marked") var marked: Int? = null,
    @SerializedName("presentStudents") var presentStudents: Int? = null,
    @SerializedName("totalStudents") var totalStudents: Int? = null
) : Parcelable {

    /**
     * The write order here must match the read order in createFromParcel; adding, removing or
     * swapping a field on one side only shifts every later read onto the wrong value.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        // writeValue records the value's type along with it, so a null day reads back as null
        // rather than 0.
        dest.writeValue(day)
        dest.writeString(start)
        dest.writeString(end)
        // id is a non-null Int, so writeInt is enough because there is no null to keep.
        dest.writeInt(id)
        dest.writeValue(classId)
        dest.writeString(date)
        dest.writeString(className)
        dest.writeInt(isOneTimeClass)
        dest.writeString(subjectName)
        dest.writeString(facultyName)
        dest.writeString(facultyImageUrl)
        dest.writeValue(canTakeAttendance)
        dest.writeValue(marked)
        dest.writeValue(presentStudents)
        dest.writeValue(totalStudents)
    }

    override fun describeContents(): Int = 0

    companion object {
        /**
         * Reads a value written by writeValue, so a null written there comes back as null and the
         * cast keeps the result an Int?.
         */
        private fun Parcel.readIntOrNull(): Int? = readValue(Int::class.java.classLoader) as Int?

        @JvmField
        val CREATOR: Parcelable.Creator<Timing> = object : Parcelable.Creator<Timing> {
            // Named arguments still run in the order written, and that order must stay matched to
            // writeToParcel.
            override fun createFromParcel(source: Parcel): Timing = Timing(
                day = source.readIntOrNull(),
                start = source.readString(),
                end = source.readString(),
                id = source.readInt(),
                classId = source.readIntOrNull(),
                date = source.readString(),
                className = source.readString(),
                isOneTimeClass = source.readInt(),
                subjectName = source.readString(),
                facultyName = source.readString(),
                facultyImageUrl = source.readString(),
                canTakeAttendance = source.readIntOrNull(),
                marked = source.readIntOrNull(),
                presentStudents = source.readIntOrNull(),
                totalStudents = source.readIntOrNull()
            )

            override fun newArray(size: Int): Array<Timing?> = arrayOfNulls(size)
        }
    }
}
