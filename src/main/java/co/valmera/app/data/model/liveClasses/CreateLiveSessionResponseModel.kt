/*
 * Parses the reply to scheduling a live class: a message plus a Data object, either of which may
 * be null.
 */
package co.valmera.app.data.model.liveClasses

import com.google.gson.annotations.SerializedName

/** The scheduled live class: its session id, topic, start and assignee. */
class CreateLiveSessionResponseModel(
    @SerializedName("data") var data: Data? = null,
    @SerializedName("message") var message: String? = null
) {
    /**
     * sessionId is an Int and startDate a Long, each null when the reply leaves it out.
     */
    class Data(
        @SerializedName("sessionId") var sessionId: Int? = null,
        @SerializedName("sessionTopic") var sessionTopic: String? = null,
        @SerializedName("startDate") var startDate: Long? = null,
        @SerializedName("assigneeName") var assigneeName: String? = null
    )
}
