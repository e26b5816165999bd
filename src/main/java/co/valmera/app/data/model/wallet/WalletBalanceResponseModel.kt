/*
 * Gson reads the wallet balance reply; walletBalanceModel is null when absent.
 */
package co.valmera.app.data.model.wallet

import com.google.gson.annotations.SerializedName

data class WalletBalanceResponseModel(
    @SerializedName("walletBalanceModel") var walletBalanceModel: WalletBalanceModel? = null
)
