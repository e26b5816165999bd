package co.valmera.app.data.model.wellenia.Fixed

/** The data object of the fixed card reply. */
class FixedDataModel : co.valmera.app.data.model.wellenia.CardDataModel()
