package co.valmera.app.data.model.wellenia.Feedback

/** The data object of the star feedback card reply. */
class FeedbackDataModel : co.valmera.app.data.model.wellenia.CardDataModel()
