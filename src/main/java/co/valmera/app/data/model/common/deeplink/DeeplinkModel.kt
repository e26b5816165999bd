package co.valmera.app.data.model.common.deeplink

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.google.gson.annotations.SerializedName

/**
 * A deeplink as the server sends it: the target screen plus up to three free-form parameters, the
 * source that opened it and optional GraphQL variables. Parcelable so it can travel in intents and
 * fragment arguments; the variables object is written to the parcel as its JSON text.
 */
data class DeeplinkModel(
    @SerializedName("screen") var screen: String? = null,
    @SerializedName("paramOne") var paramOne: String? = null,
    @SerializedName("paramTwo") var paramTwo: String? = null,
    @SerializedName("paramThree") var paramThree: String? = null,
    @SerializedName("paramSource") var paramSource: String? = null,
    @SerializedName("variables") var variables: JsonObject? = null
) : Parcelable {

    constructor(parcel: Parcel) : this(
        screen = parcel.readString(),
        paramOne = parcel.readString(),
        paramTwo = parcel.readString(),
        paramThree = parcel.readString(),
        paramSource = parcel.readString(),
        variables = parcel.readString()?.let { JsonParser.parseString(it).asJsonObject }
    )

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(screen)
        dest.writeString(paramOne)
        dest.writeString(paramTwo)
        dest.writeString(paramThree)
        dest.writeString(paramSource)
        dest.writeString(variables?.toString())
    }

    override fun describeContents(): Int = 0

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<DeeplinkModel> = object : Parcelable.Creator<DeeplinkModel> {
            override fun createFromParcel(parcel: Parcel): DeeplinkModel = DeeplinkModel(parcel)
            override fun newArray(size: Int): Array<DeeplinkModel?> = arrayOfNulls(size)
        }
    }
}
