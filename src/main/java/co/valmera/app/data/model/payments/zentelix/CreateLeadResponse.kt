package co.valmera.app.data.model.payments.zentelix

import com.google.gson.annotations.SerializedName

/** The EMI partner's answer to a new EMI request: its message and the lead's id. */
class CreateLeadResponse(
    @SerializedName("message") var message: String? = null,
    @SerializedName("leadId") var leadId: String? = null
)
