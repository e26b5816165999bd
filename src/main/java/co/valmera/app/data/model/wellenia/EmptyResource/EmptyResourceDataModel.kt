package co.valmera.app.data.model.wellenia.EmptyResource

/** The data object of the empty resource card reply. */
class EmptyResourceDataModel : co.valmera.app.data.model.wellenia.CardDataModel()
