package co.valmera.app.data.model.wellenia.ActionCarousel

/** The data object of the action carousel card reply. */
class ActionCarouselDataModel : co.valmera.app.data.model.wellenia.CardDataModel()
