package co.valmera.app.data.model.wellenia.revampModels

import com.google.gson.annotations.SerializedName

/**
 * Reply of the your-schedule items query. responseStatus is filled in by the app before the
 * callback runs: 0 for a successful reply, 1 for a failed request.
 */
data class ItemYourScheduleCardResponseModel(
    @SerializedName("responseStatus") var responseStatus: Int? = null
)
