package co.valmera.app.data.model.batch.list

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

/**
 * The details of a batch. Handed to other screens in intents, so it is Parcelable.
 */
class BatchList() : Parcelable {

    @SerializedName("batchId")
    var batchId: Int? = null

    @SerializedName("ownerId")
    var ownerId: Int? = null

    @SerializedName("createdDate")
    var createdDate: String? = null

    @SerializedName("batchStudyMaterialUrl")
    private var batchStudyMaterialUrl: String? = null

    fun setBatchStudyMaterialUrl(url: String?) {
        batchStudyMaterialUrl = url
    }

    /** The card offering the live classes of the batch for purchase. */
    data class LiveCard(
        @SerializedName("eligibilityText") var eligibilityText: String? = null,
        /** 1 when the recharge button is shown. */
        @SerializedName("showRechargeButton") var showRechargeButton: Int? = null
    )

    constructor(source: Parcel) : this() {
        batchId = source.readValue(Int::class.java.classLoader) as Int?
        ownerId = source.readValue(Int::class.java.classLoader) as Int?
        createdDate = source.readString()
        batchStudyMaterialUrl = source.readString()
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeValue(batchId)
        dest.writeValue(ownerId)
        dest.writeString(createdDate)
        dest.writeString(batchStudyMaterialUrl)
    }

    override fun describeContents(): Int = 0

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<BatchList> = object : Parcelable.Creator<BatchList> {
            override fun createFromParcel(source: Parcel): BatchList = BatchList(source)

            override fun newArray(size: Int): Array<BatchList?> = arrayOfNulls(size)
        }
    }
}
