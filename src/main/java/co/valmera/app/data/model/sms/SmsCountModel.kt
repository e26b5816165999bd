/*
 * Wraps the SMS length details of a message, which are null when smsCountDetailModel is absent.
 */
package co.valmera.app.data.model.sms

import com.google.gson.annotations.SerializedName

data class SmsCountModel(
    @SerializedName("smsCountDetailModel") val smsCountDetailModel: SmsCountDetailModel? = null
)
