package co.valmera.app.data.model.sms

import com.google.gson.annotations.SerializedName

data class SmsDetailsModel(
    @SerializedName("smsDetailsData") var smsDetailsData: SmsDetailsData? = null
) {
    /** Credits held; for SMS also the coins to redeem, the coins a step of the slider and the coin ratio ("coins/sms"). */
    class SmsDetailsData(
        @SerializedName("credits") var credits: Long? = null,
        @SerializedName("coins") var coins: Int? = null,
        @SerializedName("coinsPerStep") var coinsPerStep: Int? = null,
        @SerializedName("coinRatio") var coinRatio: String? = null
    )
}
