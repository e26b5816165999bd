/*
 * Gson reads an order's status string, which is null when the key is missing.
 */
package co.valmera.app.data.model.wallet

import com.google.gson.annotations.SerializedName

data class WalletOrderStatus(
    @SerializedName("status") var status: String? = null
)
