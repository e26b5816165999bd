/*
 * Wraps trial class session data under "data", defaulting to an empty model.
 */
package co.valmera.app.data.model.antmedia

import com.google.gson.annotations.SerializedName

data class TrialClassDeeplinkResponseModel(
    @SerializedName("data") var data: TrialClassDeeplinkDataModel = TrialClassDeeplinkDataModel()
)
