package co.valmera.app.data.model.wellenia.Info

/** The data object of the info card reply. */
class InfoDataModel : co.valmera.app.data.model.wellenia.CardDataModel()
