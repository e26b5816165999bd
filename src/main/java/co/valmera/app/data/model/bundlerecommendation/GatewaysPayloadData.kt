package co.valmera.app.data.model.bundlerecommendation

import com.google.gson.annotations.SerializedName

/** The payment gateways offered for a checkout. */
data class GatewaysPayloadData(
    @SerializedName("gateways") var gateways: ArrayList<GatewayMethodModel>? = null
)
