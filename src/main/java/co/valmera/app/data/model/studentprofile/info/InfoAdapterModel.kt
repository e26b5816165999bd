package co.valmera.app.data.model.studentprofile.info

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.Gson
import com.google.gson.annotations.SerializedName

/**
 * A section of the profile info tab with its fields. `isExpended` is the local expanded state.
 * Passed to the editor as a Parcelable, written as its Gson JSON.
 */
data class InfoAdapterModel(
    @SerializedName("sectionId") var sectionId: Int = 0,
    @SerializedName("sectionName") var sectionName: String? = null,
    @SerializedName("sectionNameToShow") var sectionNameToShow: String? = null,
    @SerializedName("isValueEditable") var isValueEditable: Int? = null,
    @SerializedName("subSections") var subSections: ArrayList<InfoItemModel>? = null,
    @SerializedName("sectionFooter") var sectionFooter: SectionFooterData? = null,
    @SerializedName("isExpended") var isExpended: Boolean = false
) : Parcelable {

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(Gson().toJson(this))
    }

    override fun describeContents(): Int = 0

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<InfoAdapterModel> = object : Parcelable.Creator<InfoAdapterModel> {
            override fun createFromParcel(source: Parcel): InfoAdapterModel =
                Gson().fromJson(source.readString(), InfoAdapterModel::class.java) ?: InfoAdapterModel()

            override fun newArray(size: Int): Array<InfoAdapterModel?> = arrayOfNulls(size)
        }
    }
}
