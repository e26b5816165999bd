package co.valmera.app.data.model.student

import android.os.Parcel
import android.os.Parcelable

/**
 * A contact the server could not add as a student. Sent back whole (as Gson JSON) on retry and
 * kept in bundles, so it is Parcelable.
 */
class ContactErrorModel() : Parcelable {

    @Suppress("UNUSED_PARAMETER")
    constructor(source: Parcel) : this()

    override fun writeToParcel(dest: Parcel, flags: Int) {}

    override fun describeContents(): Int = 0

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<ContactErrorModel> = object : Parcelable.Creator<ContactErrorModel> {
            override fun createFromParcel(source: Parcel): ContactErrorModel = ContactErrorModel(source)

            override fun newArray(size: Int): Array<ContactErrorModel?> = arrayOfNulls(size)
        }
    }
}
