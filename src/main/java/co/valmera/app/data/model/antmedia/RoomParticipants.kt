package co.valmera.app.data.model.antmedia

import com.google.gson.Gson
import com.google.gson.annotations.SerializedName

/**
 * A participant of a live session room. metadata is the participant's JSON metadata string, read
 * through getStudentMetaData.
 */
data class RoomParticipants(
    @SerializedName("name") var name: String? = null,
    @SerializedName("userType") var userType: Int? = null,
    @SerializedName("connectionID") var connectionID: String? = null,
    @SerializedName("metadata") var metadata: String? = null
) {

    /**
     * Parses metadata. A missing, blank or malformed metadata string gives null.
     */
    fun getStudentMetaData(): StudentMetaData? {
        val json = metadata
        if (json.isNullOrBlank()) return null
        return try {
            Gson().fromJson(json, StudentMetaData::class.java)
        } catch (e: Exception) {
            null
        }
    }

    data class StudentMetaData(
        @SerializedName("handraiseStatus") var handraiseStatus: String? = null
    )
}
