/*
 * Wraps the base response model, deserializing the JSON "data" field into an optional ZoomData.
 */
package co.valmera.app.data.model.zoomAuth

import co.valmera.app.data.model.base.BaseResponseModel
import com.google.gson.annotations.SerializedName

class ZoomResponse : BaseResponseModel() {

    @SerializedName("data")
    var zoomData: ZoomData? = null
}
