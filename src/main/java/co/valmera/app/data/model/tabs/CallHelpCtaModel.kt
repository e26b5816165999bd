/*
 * Parcels one call-for-help button field by field. The Parcel constructor reads back the three
 * strings and the deeplink in the order writeToParcel writes them, and CREATOR goes through that
 * constructor.
 */
package co.valmera.app.data.model.tabs

import android.os.Parcel
import android.os.Parcelable
import co.valmera.app.data.model.common.deeplink.DeeplinkModel
import com.google.gson.annotations.SerializedName

/** One button of the call-for-help sheet: label, icon, background image and deeplink. */
data class CallHelpCtaModel(
    @SerializedName("text") var text: String? = null,
    @SerializedName("icon") var icon: String? = null,
    @SerializedName("bgImage") var bgImage: String? = null,
    @SerializedName("deeplink") var deeplink: DeeplinkModel? = null
) : Parcelable {

    /**
     * The read order must match writeToParcel exactly; a swapped read would put the icon into
     * text, and so on.
     */
    constructor(parcel: Parcel) : this(
        text = parcel.readString(),
        icon = parcel.readString(),
        bgImage = parcel.readString(),
        deeplink = parcel.readParcelable(DeeplinkModel::class.java.classLoader)
    )

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(text)
        dest.writeString(icon)
        dest.writeString(bgImage)
        // A null deeplink is written as null and readParcelable returns null for it.
        dest.writeParcelable(deeplink, flags)
    }

    override fun describeContents(): Int = 0

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<CallHelpCtaModel> = object : Parcelable.Creator<CallHelpCtaModel> {
            override fun createFromParcel(parcel: Parcel): CallHelpCtaModel = CallHelpCtaModel(parcel)
            override fun newArray(size: Int): Array<CallHelpCtaModel?> = arrayOfNulls(size)
        }
    }
}
