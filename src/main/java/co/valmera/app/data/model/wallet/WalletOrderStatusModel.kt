/*
 * Gson reads an order status reply whose data holds a WalletOrderStatus.
 */
package co.valmera.app.data.model.wallet

import com.google.gson.annotations.SerializedName

data class WalletOrderStatusModel(
    @SerializedName("data") var data: WalletOrderStatus? = null
)
