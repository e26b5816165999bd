/*
 * Holds one sub-tab and its filters and moves it through a Parcel as a single string. Any field
 * Gson serializes, including one added later, travels without changes to writeToParcel or CREATOR.
 */
package co.valmera.app.data.model.studentprofile

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.Gson
import com.google.gson.annotations.SerializedName

/** A sub-tab of a profile tab (e.g. the performance pages). Parcelable as its Gson JSON. */
data class SubTabs(
    @SerializedName("id") var id: Int = 0,
    @SerializedName("name") var name: String? = null,
    @SerializedName("nameToShow") var nameToShow: String = "",
    @SerializedName("filters") var filters: ArrayList<SubTabFilter>? = null
) : Parcelable {

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(Gson().toJson(this))
    }

    override fun describeContents(): Int = 0

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<SubTabs> = object : Parcelable.Creator<SubTabs> {
            // Reads back the one string written above. Gson returns null for a null string, and an
            // empty SubTabs replaces it.
            override fun createFromParcel(source: Parcel): SubTabs =
                Gson().fromJson(source.readString(), SubTabs::class.java) ?: SubTabs()

            override fun newArray(size: Int): Array<SubTabs?> = arrayOfNulls(size)
        }
    }
}
