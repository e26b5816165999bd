package co.valmera.app.data.model.payments.zentelix

import com.google.gson.annotations.SerializedName

/** The EMI partner's schemes under "data". */
class ZenteLixSchemesResponse(@SerializedName("data") var data: ArrayList<ZenteLixScheme>? = null)
