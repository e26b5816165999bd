package md

import com.google.gson.annotations.SerializedName

data class ApiResponse(
    @SerializedName("errors") var errors: ArrayList<ErrorModel>? = null
) {
    /** One GraphQL error; only its message is read. */
    data class ErrorModel(
        @SerializedName("message") var message: String? = null
    )
}
