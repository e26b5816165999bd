package co.valmera.app.data.model.wellenia.onboarding

import com.google.gson.annotations.SerializedName

/**
 * Reply of the onboarding progress card's graph query. A null data removes the card from the list.
 */
data class OnboardingProcessModel(
    @SerializedName("data") var data: OnboardingProcessDataModel? = null,
    /** The list position the card should move to, when the server asks for one. */
    @SerializedName("newPosition") var newPosition: Int? = null
)
