/*
 * Moves a chat participant through an Intent: writeToParcel writes name, userId and imageUrl in
 * that order, and CREATOR reads them back in the same order.
 */
package co.valmera.app.data.model.chat

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

/**
 * A chat participant passed to the chat window as a Parcelable extra.
 */
data class DbParticipant(
    @SerializedName("name") var name: String? = null,
    @SerializedName("userId") var userId: Int? = null,
    @SerializedName("imageUrl") var imageUrl: String? = null
) : Parcelable {

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(name)
        // userId may be null; writeValue records that, so the read side can return null instead of
        // a number.
        dest.writeValue(userId)
        dest.writeString(imageUrl)
    }

    override fun describeContents(): Int = 0

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<DbParticipant> = object : Parcelable.Creator<DbParticipant> {
            // The as? cast turns a value of an unexpected type into a null userId instead of
            // throwing ClassCastException.
            override fun createFromParcel(source: Parcel): DbParticipant = DbParticipant(
                name = source.readString(),
                userId = source.readValue(Int::class.java.classLoader) as? Int,
                imageUrl = source.readString()
            )

            override fun newArray(size: Int): Array<DbParticipant?> = arrayOfNulls(size)
        }
    }
}
