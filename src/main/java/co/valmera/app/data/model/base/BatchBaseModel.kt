package co.valmera.app.data.model.base

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

/**
 * The short form of a batch. It is handed between screens in bundles and intents (selection
 * pickers), so it is Parcelable; isSelected is the picker's selection flag. Open, as fuller batch
 * models build on it.
 */
open class BatchBaseModel(
    @SerializedName("batchId") var batchId: Int = 0,
    @SerializedName("batchCode") var batchCode: String? = null,
    @SerializedName("name") var name: String = "",
    @SerializedName("isSelected") var isSelected: Boolean = false
) : Parcelable {

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(batchId)
        dest.writeString(batchCode)
        dest.writeString(name)
        dest.writeByte(if (isSelected) 1 else 0)
    }

    override fun describeContents(): Int = 0

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<BatchBaseModel> = object : Parcelable.Creator<BatchBaseModel> {
            override fun createFromParcel(source: Parcel): BatchBaseModel = BatchBaseModel(
                source.readInt(),
                source.readString(),
                source.readString() ?: "",
                source.readByte().toInt() != 0
            )

            override fun newArray(size: Int): Array<BatchBaseModel?> = arrayOfNulls(size)
        }
    }
}
