package co.valmera.app.data.model.wellenia.ContentCarousel

/** The data object of the content (banner) carousel card reply. */
class ContentCarouselDataModel : co.valmera.app.data.model.wellenia.CardDataModel()
