package co.valmera.app.data.model.wallet

import com.google.gson.annotations.SerializedName

/** A page of the wallet's transactions, newest first, with the count of all that match the dates. */
class WalletTransactionsResponseModel(
    @SerializedName("transactions") var transactions: ArrayList<TransactionHistory>? = null,
    @SerializedName("count") var count: Int? = null
)
