package co.valmera.app.data.model.antmedia.createSessionRM

import com.google.gson.annotations.SerializedName

/** A live session created for a batch: its id, subject and start time. */
class CreateData(
    @SerializedName("sessionId") var sessionId: Int? = null,
    @SerializedName("subject") var subject: String? = null,
    @SerializedName("startTime") var startTime: Long? = null
)
