package co.valmera.app.data.model.wellenia.onboarding

/** The data object of the onboarding progress card reply. */
class OnboardingProcessDataModel : co.valmera.app.data.model.wellenia.CardDataModel()
