package co.valmera.app.data.model.wellenia.StaggeredText

/** The data object of the staggered text card reply. */
class StaggeredTextDataModel : co.valmera.app.data.model.wellenia.CardDataModel()
