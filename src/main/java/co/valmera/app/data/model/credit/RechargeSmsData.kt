package co.valmera.app.data.model.credit

import com.google.gson.annotations.SerializedName

/** Request body of a recharge, serialized with Gson. */
data class RechargeSmsData(
    @SerializedName("accountId") var accountId: Long? = null,
    @SerializedName("description") var description: String? = null,
    @SerializedName("amount") var amount: Long? = null
)
