package co.valmera.app.data.model.wellenia.liveClasses

/** The data object of the upcoming live classes card reply. */
class LiveClassesNewDataModel : co.valmera.app.data.model.wellenia.CardDataModel()
