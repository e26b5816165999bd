package co.valmera.app.data.model.editProfile

import co.valmera.app.data.model.wellenia.CardResponseModel
import com.google.gson.annotations.SerializedName

/** Reply of v3/users/bank/tnc; `data` is the card with heading, texts and the two emblems. */
data class TermsAndConditionResponseModel(
    @SerializedName("data") var data: CardResponseModel? = null
)
