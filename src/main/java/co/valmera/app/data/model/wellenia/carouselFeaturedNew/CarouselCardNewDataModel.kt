package co.valmera.app.data.model.wellenia.carouselFeaturedNew

/** The data object of the new course image carousel card reply. */
class CarouselCardNewDataModel : co.valmera.app.data.model.wellenia.CardDataModel()
