package co.valmera.app.data.model.wellenia.TextList

/** The data object of the text list card reply. */
class TextListDataModel : co.valmera.app.data.model.wellenia.CardDataModel()
