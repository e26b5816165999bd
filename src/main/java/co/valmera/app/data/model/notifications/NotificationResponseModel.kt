package co.valmera.app.data.model.notifications

import co.valmera.app.data.model.base.BaseResponseModel
import com.google.gson.annotations.SerializedName

/** A page of the notification centre's list, as the server sends it. */
class NotificationResponseModel : BaseResponseModel() {
    @SerializedName("data") var data: NotificationResponse? = null
}
