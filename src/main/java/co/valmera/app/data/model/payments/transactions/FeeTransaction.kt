/*
 * Describes one fee instalment of a student, with its amount, tax, dates, payment details and the
 * student and tutor it belongs to, and moves it between components as a Parcel. writeToParcel
 * turns the whole object into a Gson JSON string and the CREATOR parses it back. New fields
 * therefore cross the Parcel with no parcel code of their own, as long as Gson can serialize them.
 */
package co.valmera.app.data.model.payments.transactions

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.Gson
import com.google.gson.annotations.SerializedName

/** One fee instalment (paid, unpaid or upcoming) of a student's fee record. */
data class FeeTransaction(
    @SerializedName("id") var id: Int? = null,
    @SerializedName("userFeeId") var userFeeId: Int? = null,
    @SerializedName("transactionName") var transactionName: String? = null,
    @SerializedName("instalmentNumber") var instalmentNumber: Int? = null,
    @SerializedName("discountedAmount") var discountedAmount: Double? = null,
    @SerializedName("taxType") var taxType: Int? = null,
    @SerializedName("taxValue") var taxValue: Double? = null,
    @SerializedName("dueDate") var dueDate: String? = null,
    @SerializedName("receiptDate") var receiptDate: String? = null,
    @SerializedName("remarks") var remarks: String? = null,
    @SerializedName("paymentMode") var paymentMode: String? = null,
    @SerializedName("receiptUrl") var receiptUrl: String? = null,
    @SerializedName("isActive") var isActive: Int? = null,
    @SerializedName("ezEMIActive") var ezEMIActive: Int? = null,
    @SerializedName("student") var student: User = User(),
    @SerializedName("tutor") val tutor: User? = null,
    @SerializedName("isPaid") var isPaid: Int? = null
) : Parcelable {

    /** The student or tutor the instalment belongs to. */
    data class User(
        @SerializedName("id") var id: Int? = null,
        @SerializedName("name") var name: String? = null
    )

    /**
     * The content flags are 0 because no file descriptors are written.
     */
    override fun describeContents(): Int = 0

    /** The whole model travels as its Gson JSON form, so every serialized field survives the trip. */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        // This one string also carries the nested student and tutor User objects; nothing else is
        // written to the Parcel.
        dest.writeString(Gson().toJson(this))
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<FeeTransaction> = object : Parcelable.Creator<FeeTransaction> {
            // Parses that string with Gson; a null result falls back to an empty FeeTransaction,
            // whose student is an empty User rather than null.
            override fun createFromParcel(source: Parcel): FeeTransaction =
                Gson().fromJson(source.readString(), FeeTransaction::class.java) ?: FeeTransaction()

            // Creates an array of the requested size with every entry null.
            override fun newArray(size: Int): Array<FeeTransaction?> = arrayOfNulls(size)
        }
    }
}
