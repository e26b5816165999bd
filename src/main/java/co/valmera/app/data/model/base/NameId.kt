package co.valmera.app.data.model.base

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

/**
 * A name with its id (tag, subject, faculty, course, category). The selection flag is local UI
 * state and travels with the object through bundles, so the class is Parcelable.
 */
data class NameId(
    @SerializedName("name") var name: String? = null,
    @SerializedName("id") var id: Int = 0,
    @SerializedName("isSelected") var isSelected: Boolean = false
) : Parcelable, co.valmera.app.ui.base.Selectable {

    override fun getItemId(): String = id.toString()

    override fun getItemName(): String? = name

    fun setIsSelected(selected: Boolean) {
        isSelected = selected
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(name)
        dest.writeInt(id)
        dest.writeByte(if (isSelected) 1 else 0)
    }

    override fun describeContents(): Int = 0

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<NameId> = object : Parcelable.Creator<NameId> {
            override fun createFromParcel(source: Parcel): NameId =
                NameId(source.readString(), source.readInt(), source.readByte().toInt() != 0)

            override fun newArray(size: Int): Array<NameId?> = arrayOfNulls(size)
        }
    }
}
