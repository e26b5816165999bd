package co.valmera.app.data.model.wellenia.ezcred

/** The data object of the credit (EMI) offer card reply. */
class EzCredCardDataModel : co.valmera.app.data.model.wellenia.CardDataModel()
