package co.valmera.app.data.model.credit

import co.valmera.app.data.model.base.BaseResponseModel
import com.google.gson.annotations.SerializedName

/** The answer to coins redeemed for SMS credits: the message, the coins left and the SMS credits now held. */
class SmsRechargeResponseModel : BaseResponseModel() {
    @SerializedName("coins") var coins: Int? = null
    @SerializedName("smsCredits") var smsCredits: Long? = null
}
