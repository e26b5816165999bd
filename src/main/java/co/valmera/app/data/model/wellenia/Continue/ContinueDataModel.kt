package co.valmera.app.data.model.wellenia.Continue

/** The data object of the continue-learning card reply. */
class ContinueDataModel : co.valmera.app.data.model.wellenia.CardDataModel()
