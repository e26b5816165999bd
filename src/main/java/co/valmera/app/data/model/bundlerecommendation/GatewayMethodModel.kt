package co.valmera.app.data.model.bundlerecommendation

import com.google.gson.annotations.SerializedName

/** One payment gateway: its code (sent with the order) and its name. */
data class GatewayMethodModel(
    @SerializedName("code") var code: String? = null,
    @SerializedName("name") var name: String? = null
)
