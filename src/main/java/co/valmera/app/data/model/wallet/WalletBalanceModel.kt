package co.valmera.app.data.model.wallet

import com.google.gson.annotations.SerializedName

/** The wallet's balance in rupees. */
class WalletBalanceModel(@SerializedName("balance") var balance: Double? = null)
