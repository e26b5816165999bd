/*
 * Carries a wallet balance read from walletBalance, which is null until it is set.
 */
package co.valmera.app.data.model.credit

class RechargeHeaderData(@com.google.gson.annotations.SerializedName("walletBalance") var walletBalance: Long? = null)
