/*
 * Carries one feedback question with its options and round-trips it through a Parcel.
 * writeToParcel and the Parcel constructor handle the same five fields in the same order. The
 * options travel as a typed list through Option.CREATOR.
 */
package co.valmera.app.data.model.feedback

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

/**
 * A customer-feedback question: id, headings, its answer options and whether several options may
 * be picked (isMultiselect 1) or only one. Parcelable so the bottom sheet can keep it as an
 * argument.
 */
data class CustomerFeedbackModel(
    @SerializedName("id") var id: Int = 0,
    @SerializedName("heading") var heading: String? = null,
    @SerializedName("subHeading") var subHeading: String? = null,
    @SerializedName("isMultiselect") var isMultiselect: Int? = null,
    @SerializedName("options") var options: ArrayList<Option>? = null
) : Parcelable {

    /**
     * Reads in the order writeToParcel wrote. id went out through writeInt, so it is read as a
     * plain Int, while isMultiselect keeps a null through readValue.
     */
    constructor(parcel: Parcel) : this(
        id = parcel.readInt(),
        heading = parcel.readString(),
        subHeading = parcel.readString(),
        isMultiselect = parcel.readValue(Int::class.java.classLoader) as? Int,
        options = parcel.createTypedArrayList(Option.CREATOR)
    )

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(id)
        dest.writeString(heading)
        dest.writeString(subHeading)
        dest.writeValue(isMultiselect)
        // Each Option is written by its own writeToParcel, and createTypedArrayList rebuilds them.
        // A null list is written as a marker and comes back null.
        dest.writeTypedList(options)
    }

    override fun describeContents(): Int = 0

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<CustomerFeedbackModel> = object : Parcelable.Creator<CustomerFeedbackModel> {
            override fun createFromParcel(parcel: Parcel): CustomerFeedbackModel = CustomerFeedbackModel(parcel)
            override fun newArray(size: Int): Array<CustomerFeedbackModel?> = arrayOfNulls(size)
        }
    }
}
