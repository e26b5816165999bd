package co.valmera.app.data.model.wellenia.coursefeedback

/** The data object of the content-rating feedback card reply. */
class CourseFeedbackDataModel : co.valmera.app.data.model.wellenia.CardDataModel()
