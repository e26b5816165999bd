package co.valmera.app.data.model.common

import android.os.Parcel
import android.os.Parcelable
import co.valmera.app.data.model.common.deeplink.DeeplinkModel
import com.google.gson.annotations.SerializedName

/**
 * One in-app roadblock (full-screen promotion): its campaign name, category (used to remember
 * dismissed categories), the deeplink opened on tap and whether a close button is shown.
 * Parcelable so it can be handed to the dialog as an argument.
 */
data class InAppRoadblockDataModel(
    @SerializedName("roadblockName") var roadblockName: String? = null,
    @SerializedName("roadblockCategoryId") var roadblockCategoryId: Int? = null,
    @SerializedName("deeplinkModel") var deeplinkModel: DeeplinkModel? = null,
    @SerializedName("closeButton") var closeButton: Boolean? = null
) : Parcelable {

    constructor(parcel: Parcel) : this(
        roadblockName = parcel.readString(),
        roadblockCategoryId = parcel.readValue(Int::class.java.classLoader) as? Int,
        deeplinkModel = parcel.readParcelable(DeeplinkModel::class.java.classLoader),
        closeButton = parcel.readValue(Boolean::class.java.classLoader) as? Boolean
    )

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(roadblockName)
        dest.writeValue(roadblockCategoryId)
        dest.writeParcelable(deeplinkModel, flags)
        dest.writeValue(closeButton)
    }

    override fun describeContents(): Int = 0

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<InAppRoadblockDataModel> = object : Parcelable.Creator<InAppRoadblockDataModel> {
            override fun createFromParcel(parcel: Parcel): InAppRoadblockDataModel = InAppRoadblockDataModel(parcel)
            override fun newArray(size: Int): Array<InAppRoadblockDataModel?> = arrayOfNulls(size)
        }
    }
}
