package co.valmera.app.data.model.antmedia

import com.google.gson.annotations.SerializedName

/**
 * An error reported by a join call: its message and a code.
 */
data class ErrorResponses(
    @SerializedName("message") var message: String? = null,
    @SerializedName("code") var code: Int? = null
)
