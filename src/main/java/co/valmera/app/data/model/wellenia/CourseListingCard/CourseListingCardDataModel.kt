package co.valmera.app.data.model.wellenia.CourseListingCard

/** The data object of the course listing card reply. */
class CourseListingCardDataModel : co.valmera.app.data.model.wellenia.CardDataModel()
