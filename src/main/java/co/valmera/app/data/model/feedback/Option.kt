package co.valmera.app.data.model.feedback

import android.os.Parcel
import android.os.Parcelable
import co.valmera.app.data.model.common.deeplink.DeeplinkModel
import com.google.gson.annotations.SerializedName

/**
 * An answer option of a customer-feedback question: its id and label, the follow-up question it
 * leads to (none when childQuestionId is null), the text and deeplink reported when it is chosen.
 *
 * isSelected is screen state toggled while the user picks options. It is declared in the body, so
 * it takes no part in equals/hashCode and an option keeps its place in a HashSet when toggled.
 */
data class Option(
    @SerializedName("id") var id: Int? = null,
    @SerializedName("name") var name: String? = null,
    @SerializedName("childQuestionId") var childQuestionId: Int? = null,
    @SerializedName("responseText") var responseText: String? = null,
    @SerializedName("deeplinkModel") var deeplinkModel: DeeplinkModel? = null
) : Parcelable {

    @SerializedName("isSelected")
    var isSelected: Boolean = false

    constructor(parcel: Parcel) : this(
        id = parcel.readValue(Int::class.java.classLoader) as? Int,
        name = parcel.readString(),
        childQuestionId = parcel.readValue(Int::class.java.classLoader) as? Int,
        responseText = parcel.readString(),
        deeplinkModel = parcel.readParcelable(DeeplinkModel::class.java.classLoader)
    ) {
        isSelected = parcel.readInt() == 1
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeValue(id)
        dest.writeString(name)
        dest.writeValue(childQuestionId)
        dest.writeString(responseText)
        dest.writeParcelable(deeplinkModel, flags)
        dest.writeInt(if (isSelected) 1 else 0)
    }

    override fun describeContents(): Int = 0

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<Option> = object : Parcelable.Creator<Option> {
            override fun createFromParcel(parcel: Parcel): Option = Option(parcel)
            override fun newArray(size: Int): Array<Option?> = arrayOfNulls(size)
        }
    }
}
