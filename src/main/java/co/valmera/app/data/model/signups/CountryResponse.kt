/*
 * Describes one row of the country picker, either a country or a header, and carries it both
 * through Parcels and through Java serialization.
 */
package co.valmera.app.data.model.signups

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

/** A country of the phone-number picker; header rows (isHeader) carry a label in countryname. */
data class CountryResponse(
    @SerializedName("countryname") var countryname: String? = null,
    @SerializedName("countryISO") var countryISO: String? = null,
    @SerializedName("countryFlag") var countryFlag: String? = null,
    @SerializedName("isHeader") var isHeader: Boolean = false
) : Parcelable, java.io.Serializable {

    /**
     * Writes the three strings first and then isHeader as an int, 1 for true and 0 for false.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(countryname)
        dest.writeString(countryISO)
        dest.writeString(countryFlag)
        dest.writeInt(if (isHeader) 1 else 0)
    }

    override fun describeContents(): Int = 0

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<CountryResponse> {
            // The positional arguments must follow the write order: countryname, countryISO,
            // countryFlag, then isHeader, which is true only when the int read is 1.
            override fun createFromParcel(source: Parcel) =
                CountryResponse(source.readString(), source.readString(), source.readString(), source.readInt() == 1)

            override fun newArray(size: Int) = arrayOfNulls<CountryResponse>(size)
        }
    }
}
