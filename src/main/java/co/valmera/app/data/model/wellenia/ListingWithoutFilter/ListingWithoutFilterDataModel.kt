package co.valmera.app.data.model.wellenia.ListingWithoutFilter

/** The data object of the listing without filter card reply. */
class ListingWithoutFilterDataModel : co.valmera.app.data.model.wellenia.CardDataModel()
