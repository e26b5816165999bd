package co.valmera.app.data.model.batch.list

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

/**
 * What a co-owner of a batch may do; each permission is 1 (yes) or 0 (no). Handed to fragments
 * and activities in bundles, so it is Parcelable.
 */
data class BatchCoownerSettings(
    @SerializedName("studyMaterialPermission") var studyMaterialPermission: Int? = null,
    @SerializedName("attendancePermission") var attendancePermission: Int? = null,
    @SerializedName("studentManagementPermission") var studentManagementPermission: Int? = null
) : Parcelable {

    /** A co-owner permission that was granted or removed. */
    enum class PERMISSIONS(val key: String) {
        STUDY_MATERIAL("studyMaterialPermission"),
        ATTENDANCE("attendancePermission"),
        STUDENT_MANAGEMENT("studentManagementPermission")
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeValue(studyMaterialPermission)
        dest.writeValue(attendancePermission)
        dest.writeValue(studentManagementPermission)
    }

    override fun describeContents(): Int = 0

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<BatchCoownerSettings> = object : Parcelable.Creator<BatchCoownerSettings> {
            override fun createFromParcel(source: Parcel): BatchCoownerSettings = BatchCoownerSettings(
                source.readValue(Int::class.java.classLoader) as Int?,
                source.readValue(Int::class.java.classLoader) as Int?,
                source.readValue(Int::class.java.classLoader) as Int?
            )

            override fun newArray(size: Int): Array<BatchCoownerSettings?> = arrayOfNulls(size)
        }
    }
}
