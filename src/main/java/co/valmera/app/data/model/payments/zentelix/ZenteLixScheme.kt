/*
 * Holds one EMI scheme from the partner: its name and scheme, tenure, price range, number of EMIs,
 * down payment, processing fee and subvention charges. minPrice, maxPrice and processingFee arrive
 * as strings, and any field is null when absent.
 */
package co.valmera.app.data.model.payments.zentelix

import com.google.gson.annotations.SerializedName

data class ZenteLixScheme(
    @SerializedName("name") var name: String? = null,
    @SerializedName("scheme") var scheme: String? = null,
    @SerializedName("effectiveTenure") var effectiveTenure: Int? = null,
    @SerializedName("minPrice") var minPrice: String? = null,
    @SerializedName("maxPrice") var maxPrice: String? = null,
    @SerializedName("totalEMI") var totalEMI: Int? = null,
    @SerializedName("downpayment") var downpayment: Double? = null,
    @SerializedName("processingFee") var processingFee: String? = null,
    @SerializedName("subventionCharges") var subventionCharges: Double? = null
)
