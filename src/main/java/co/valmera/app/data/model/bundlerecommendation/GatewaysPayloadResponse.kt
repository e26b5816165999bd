/*
 * Wraps the list of payment gateways, with GatewaysPayloadData under data, which may be null.
 */
package co.valmera.app.data.model.bundlerecommendation

import com.google.gson.annotations.SerializedName

data class GatewaysPayloadResponse(
    @SerializedName("data") var data: GatewaysPayloadData? = null
)
