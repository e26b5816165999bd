/*
 * Gson reads one wallet transaction: its transactionId, sourceValue, description, amount as a
 * Double, receiptUrl, icon and type, each null when its key is missing.
 */
package co.valmera.app.data.model.wallet

import com.google.gson.annotations.SerializedName

data class TransactionHistory(
    @SerializedName("transactionId") var transactionId: String? = null,
    @SerializedName("sourceValue") var sourceValue: String? = null,
    @SerializedName("description") var description: String? = null,
    @SerializedName("amount") var amount: Double? = null,
    @SerializedName("receiptUrl") var receiptUrl: String? = null,
    @SerializedName("icon") var icon: String? = null,
    @SerializedName("type") var type: String? = null
)
