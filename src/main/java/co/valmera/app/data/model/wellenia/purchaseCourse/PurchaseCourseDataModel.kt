package co.valmera.app.data.model.wellenia.purchaseCourse

/** The data object of the purchase course card reply. */
class PurchaseCourseDataModel : co.valmera.app.data.model.wellenia.CardDataModel()
