package co.valmera.app.data.model.sms

import com.google.gson.annotations.SerializedName

data class SmsDetailsModel(
    @SerializedName("smsDetailsData") var smsDetailsData: SmsDetailsData? = null
) {
    class SmsDetailsData(@SerializedName("credits") var credits: Long? = null)
}
