package co.valmera.app.data.model.contact

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

/**
 * A contact picked from the phone book or a sheet (student, parent, faculty, caretaker): name,
 * mobile number and e-mail. Parcelable so failed requests can be retried from a saved bundle.
 */
data class ContactModel(
    @SerializedName("name") var name: String = "",
    @SerializedName("mobile") var mobile: String? = null,
    @SerializedName("email") var email: String? = null
) : Parcelable {

    constructor(parcel: Parcel) : this(
        name = parcel.readString() ?: "",
        mobile = parcel.readString(),
        email = parcel.readString()
    )

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(name)
        dest.writeString(mobile)
        dest.writeString(email)
    }

    override fun describeContents(): Int = 0

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<ContactModel> = object : Parcelable.Creator<ContactModel> {
            override fun createFromParcel(parcel: Parcel): ContactModel = ContactModel(parcel)
            override fun newArray(size: Int): Array<ContactModel?> = arrayOfNulls(size)
        }
    }
}
