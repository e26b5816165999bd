package co.valmera.app.data.model.wellenia.inlineVideo

/** The data object of the inline video list card reply. */
class InlineVideoDataModel : co.valmera.app.data.model.wellenia.CardDataModel()
