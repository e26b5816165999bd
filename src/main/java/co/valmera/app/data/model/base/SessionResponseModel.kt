package co.valmera.app.data.model.base

import com.google.gson.annotations.SerializedName

/** The analytics session: its token under "data". */
class SessionResponseModel(@SerializedName("data") var data: Data? = null) {
    class Data(@SerializedName("token") var token: String? = null)
}
