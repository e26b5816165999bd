package co.valmera.app.data.model.wellenia.gamesListing

/** The data object of the games listing card reply. */
class GamesCardDataModel : co.valmera.app.data.model.wellenia.CardDataModel()
