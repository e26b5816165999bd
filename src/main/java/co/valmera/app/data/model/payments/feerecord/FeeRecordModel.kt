package co.valmera.app.data.model.payments.feerecord

import com.google.gson.annotations.SerializedName

/** A fee record with its instalments under data. */
class FeeRecordModel(
    @SerializedName("data") var data: FeeRecord? = null
)
