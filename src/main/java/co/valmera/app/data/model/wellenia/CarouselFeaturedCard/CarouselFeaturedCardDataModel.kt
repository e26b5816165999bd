package co.valmera.app.data.model.wellenia.CarouselFeaturedCard

/** The data object of the featured carousel (course image carousel with description) card reply. */
class CarouselFeaturedCardDataModel : co.valmera.app.data.model.wellenia.CardDataModel()
