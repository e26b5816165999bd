package tutor.home

import co.valmera.app.data.model.common.deeplink.DeeplinkModel
import com.google.gson.annotations.SerializedName

/** The answer of a deeplink's graph query: where to go next. */
class GraphDeeplinkResponse(
    @SerializedName("data") var data: Data? = null
) {
    class Data(@SerializedName("deeplink") var deeplink: DeeplinkModel? = null)
}
