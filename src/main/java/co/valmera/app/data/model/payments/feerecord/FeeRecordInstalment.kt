package co.valmera.app.data.model.payments.feerecord

import com.google.gson.annotations.SerializedName

/** One instalment of a fee record: its number, amount, due date (UTC ISO) and whether it is active and paid (1 / 0). */
data class FeeRecordInstalment(
    @SerializedName("id") var id: Int = 0,
    @SerializedName("instalmentNumber") var instalmentNumber: Int = 0,
    @SerializedName("amount") var amount: Double = 0.0,
    @SerializedName("dueDate") var dueDate: String? = null,
    @SerializedName("isActive") var isActive: Int = 0,
    @SerializedName("isPaid") var isPaid: Int = 0
)
