package co.valmera.app.data.model.sms

import com.google.gson.annotations.SerializedName

/** The SMS length of a message: SMS units per recipient, its characters, the characters an SMS holds, and lines explaining them. */
class SmsCountDetailModel(
    @SerializedName("smsCount") var smsCount: Int? = null,
    @SerializedName("length") var length: Int? = null,
    @SerializedName("unitLength") var unitLength: Int? = null,
    @SerializedName("info") var info: List<String>? = null
)
