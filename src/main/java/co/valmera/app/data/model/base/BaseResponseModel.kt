package co.valmera.app.data.model.base

import com.google.gson.annotations.SerializedName

/**
 * Common envelope of the server's JSON responses; concrete responses extend it and add their
 * payload.
 */
open class BaseResponseModel {

    /** Human readable result text, shown to the user on success or failure. */
    @SerializedName("message")
    var message: String = ""

    /** Result flag of the call, "success" when the server accepted it. */
    @SerializedName("status")
    var status: String? = null
}
