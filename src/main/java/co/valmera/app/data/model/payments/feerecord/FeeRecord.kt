/*
 * Describes one fee record, its student and its instalments, and passes it between components as a
 * Parcel. writeToParcel stores the whole object as a single Gson JSON string, and the CREATOR
 * parses that string back.
 */
package co.valmera.app.data.model.payments.feerecord

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.Gson
import com.google.gson.annotations.SerializedName

data class FeeRecord(
    @SerializedName("id") var id: Int? = null,
    @SerializedName("name") var name: String? = null,
    @SerializedName("studentName") var studentName: String? = null,
    @SerializedName("instalments") var instalments: ArrayList<FeeRecordInstalment> = arrayListOf()
) : Parcelable {

    override fun describeContents(): Int = 0

    /** The whole model travels as its Gson JSON form, so every serialized field survives the trip. */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        // A fresh Gson writes the nested instalment list into the same string, so the Parcel holds
        // only that one value.
        dest.writeString(Gson().toJson(this))
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<FeeRecord> = object : Parcelable.Creator<FeeRecord> {
            // If fromJson returns null, an empty FeeRecord with an empty instalment list is
            // returned instead of null.
            override fun createFromParcel(source: Parcel): FeeRecord =
                Gson().fromJson(source.readString(), FeeRecord::class.java) ?: FeeRecord()

            override fun newArray(size: Int): Array<FeeRecord?> = arrayOfNulls(size)
        }
    }
}
