package co.valmera.app.data.model.wellenia.safetynet

/** The data object of the safety-net card reply. */
class SafetyNetDataModel : co.valmera.app.data.model.wellenia.CardDataModel()
