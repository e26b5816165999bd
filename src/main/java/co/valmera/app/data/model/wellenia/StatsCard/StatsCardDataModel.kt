package co.valmera.app.data.model.wellenia.StatsCard

/** The data object of the stats card reply. */
class StatsCardDataModel : co.valmera.app.data.model.wellenia.CardDataModel()
