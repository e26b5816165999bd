package tutor.home

import com.google.gson.annotations.SerializedName

/** The batch an invite or a typed batch code leads to: its code. */
class BatchCodeResponse(
    @SerializedName("code") var code: String? = null,
    @SerializedName("message") var message: String? = null
)
