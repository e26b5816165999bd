package co.valmera.app.data.model.notices.history

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

/**
 * A file attached to a notice, assignment or resource folder. localPath is set for files picked on
 * the device and empty for server files; isUploaded 2 marks an upload in progress or failed, as
 * shown by the upload status icon.
 */
data class Attachment(
    @SerializedName("id") var id: Int? = null,
    @SerializedName("url") var url: String? = null,
    @SerializedName("fileName") var fileName: String? = null,
    @SerializedName("format") var format: String? = null,
    @SerializedName("public_id") var public_id: String? = null,
    @SerializedName("localPath") var localPath: String = "",
    @SerializedName("isUploaded")
    @get:JvmName("getIsUploaded")
    @set:JvmName("setIsUploaded")
    var isUploaded: Int = 0
) : Parcelable {

    /** The picked file's uri (practice test paper). */
    val pathUri: android.net.Uri get() = android.net.Uri.parse(localPath)

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeValue(id)
        dest.writeString(url)
        dest.writeString(fileName)
        dest.writeString(format)
        dest.writeString(public_id)
        dest.writeString(localPath)
        dest.writeInt(isUploaded)
    }

    override fun describeContents(): Int = 0

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<Attachment> = object : Parcelable.Creator<Attachment> {
            override fun createFromParcel(source: Parcel): Attachment = Attachment(
                id = source.readValue(Int::class.java.classLoader) as? Int,
                url = source.readString(),
                fileName = source.readString(),
                format = source.readString(),
                public_id = source.readString(),
                localPath = source.readString() ?: "",
                isUploaded = source.readInt()
            )

            override fun newArray(size: Int): Array<Attachment?> = arrayOfNulls(size)
        }
    }
}
