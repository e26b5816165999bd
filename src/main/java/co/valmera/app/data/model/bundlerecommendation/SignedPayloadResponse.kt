/*
 * Wraps the server-signed order payload, with SignedPayloadData under data, which may be null.
 */
package co.valmera.app.data.model.bundlerecommendation

import com.google.gson.annotations.SerializedName

data class SignedPayloadResponse(
    @SerializedName("data") var data: SignedPayloadData? = null
)
