package co.valmera.app.data.model.wellenia.FocusContent

/** The data object of the focus content card reply. */
class FocusContentDataModel : co.valmera.app.data.model.wellenia.CardDataModel()
