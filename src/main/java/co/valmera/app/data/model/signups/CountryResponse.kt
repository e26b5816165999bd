package co.valmera.app.data.model.signups

import com.google.gson.annotations.SerializedName

/** A country of the phone-number picker. */
data class CountryResponse(
    @SerializedName("countryname") var countryname: String? = null,
    @SerializedName("countryISO") var countryISO: String? = null,
    @SerializedName("countryFlag") var countryFlag: String? = null
) : java.io.Serializable
