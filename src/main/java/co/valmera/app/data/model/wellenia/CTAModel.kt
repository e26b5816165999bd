package co.valmera.app.data.model.wellenia

import co.valmera.app.data.model.common.deeplink.DeeplinkModel
import com.google.gson.annotations.SerializedName

/**
 * A call-to-action on a dynamic card (see-all / view-all links and card buttons): its label,
 * colours, optional icon and the deeplink opened on tap.
 */
data class CTAModel(
    @SerializedName("text") var text: String? = null,
    @SerializedName("color") var color: String? = null,
    @SerializedName("bgColor") var bgColor: String? = null,
    @SerializedName("icon") var icon: String? = null,
    @SerializedName("deeplink") var deeplink: DeeplinkModel? = null
)
