package co.valmera.app.data.model.wellenia.statsTilesCards

/** The data object of the stats tiles card reply. */
class StatsTilesDataModel : co.valmera.app.data.model.wellenia.CardDataModel()
