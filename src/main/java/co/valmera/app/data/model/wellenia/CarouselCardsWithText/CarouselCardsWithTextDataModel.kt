package co.valmera.app.data.model.wellenia.CarouselCardsWithText

/** The data object of the carousel-cards-with-text card reply. */
class CarouselCardsWithTextDataModel : co.valmera.app.data.model.wellenia.CardDataModel()
