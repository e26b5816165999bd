/*
 * Carries one notification of the panel and moves it between screens as a Parcel. writeToParcel
 * and the CREATOR are a pair that must list the seven fields in the same order.
 */
package co.valmera.app.data.model.notifications

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

/**
 * A notification of the notification panel. isRead is 0 while unread; deeplink is a JSON string.
 * Parcelable so it can be handed to the detail screen.
 */
data class NotificationData(
    @SerializedName("_id") var _id: String? = null,
    @SerializedName("type") var type: String? = null,
    @SerializedName("isRead") var isRead: Int? = null,
    @SerializedName("deeplink") var deeplink: String? = null,
    // notices: what the notification centre shows of it
    @SerializedName("title") var title: String? = null,
    @SerializedName("message") var message: String? = null,
    @SerializedName("time") var time: String? = null
) : Parcelable {

    /**
     * Fields are written in a fixed order that createFromParcel reads back in that same order, so
     * changing only one side shifts every later field.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(_id)
        dest.writeString(type)
        // isRead goes through writeValue, which stores a type tag so a null survives the trip;
        // createFromParcel reads it with readValue and casts it back to Int, and any other type
        // becomes null.
        dest.writeValue(isRead)
        dest.writeString(deeplink)
        dest.writeString(title)
        dest.writeString(message)
        dest.writeString(time)
    }

    /**
     * No file descriptors are written, so the content flags are 0.
     */
    override fun describeContents(): Int = 0

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<NotificationData> = object : Parcelable.Creator<NotificationData> {
            // Rebuilds the object by reading the values in writeToParcel's order: _id, type,
            // isRead, deeplink, title, message, time.
            override fun createFromParcel(source: Parcel): NotificationData = NotificationData(
                _id = source.readString(),
                type = source.readString(),
                isRead = source.readValue(Int::class.java.classLoader) as? Int,
                deeplink = source.readString(),
                title = source.readString(),
                message = source.readString(),
                time = source.readString()
            )

            // Lets the framework size arrays of this type, with every entry starting as null.
            override fun newArray(size: Int): Array<NotificationData?> = arrayOfNulls(size)
        }
    }
}
