/*
 * Parcels the call-for-help sheet field by field: three strings, then two nested CallHelpCtaModel
 * buttons. The Parcel constructor that CREATOR calls reads them back in the same order. Each
 * button carries its own deeplink through its own writeToParcel.
 */
package co.valmera.app.data.model.tabs

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

/**
 * Content of the call-for-help sheet: title, subtitle, background image and up to two CTAs.
 * Parcelable so it can be handed to the sheet as an argument.
 */
data class CallHelpModel(
    @SerializedName("title") var title: String? = null,
    @SerializedName("subtitle") var subtitle: String? = null,
    @SerializedName("bgImage") var bgImage: String? = null,
    @SerializedName("cta1") var cta1: CallHelpCtaModel? = null,
    @SerializedName("cta2") var cta2: CallHelpCtaModel? = null
) : Parcelable {

    /**
     * Reads the strings, then cta1, then cta2, in write order. The class loader lets
     * readParcelable find CallHelpCtaModel's CREATOR.
     */
    constructor(parcel: Parcel) : this(
        title = parcel.readString(),
        subtitle = parcel.readString(),
        bgImage = parcel.readString(),
        cta1 = parcel.readParcelable(CallHelpCtaModel::class.java.classLoader),
        cta2 = parcel.readParcelable(CallHelpCtaModel::class.java.classLoader)
    )

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(title)
        dest.writeString(subtitle)
        dest.writeString(bgImage)
        // A missing cta1 or cta2 is written as null and comes back null, so a sheet with fewer
        // buttons keeps that shape.
        dest.writeParcelable(cta1, flags)
        dest.writeParcelable(cta2, flags)
    }

    override fun describeContents(): Int = 0

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<CallHelpModel> = object : Parcelable.Creator<CallHelpModel> {
            override fun createFromParcel(parcel: Parcel): CallHelpModel = CallHelpModel(parcel)
            override fun newArray(size: Int): Array<CallHelpModel?> = arrayOfNulls(size)
        }
    }
}
