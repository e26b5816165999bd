package co.valmera.app.data.model.bundlerecommendation

import com.google.gson.annotations.SerializedName

/** An order's payload signed by the server for the chosen gateway. */
data class SignedPayloadData(
    @SerializedName("orderId") var orderId: String? = null,
    @SerializedName("gatewayCode") var gatewayCode: String? = null,
    @SerializedName("amount") var amount: Long? = null,
    @SerializedName("signature") var signature: String? = null
)
