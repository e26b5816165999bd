package co.valmera.app.data.model.wellenia.liveClasses

/** The data object of the live classes card reply. */
class LiveClassesMainDataModel : co.valmera.app.data.model.wellenia.CardDataModel()
