/*
 * The cart under CartResponseModel's data: the order id, the gateway's order id and
 * gatewayTimeout, all nullable.
 */
package co.valmera.app.data.model.bundlerecommendation

import com.google.gson.annotations.SerializedName

data class DataCart(
    @SerializedName("orderId") var orderId: String? = null,
    @SerializedName("gatewayOrderId") var gatewayOrderId: String? = null,
    @SerializedName("gatewayTimeout") var gatewayTimeout: Int? = null
)
