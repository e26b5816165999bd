package co.valmera.app.data.model.callnhelp

import co.valmera.app.data.model.base.BaseResponseModel
import com.google.gson.annotations.SerializedName

/** The answer to a call back request: the texts the sheet shows. */
class CallbackRequestResponse : BaseResponseModel() {
    @SerializedName("data") var data: CallbackRequestData? = null
}
