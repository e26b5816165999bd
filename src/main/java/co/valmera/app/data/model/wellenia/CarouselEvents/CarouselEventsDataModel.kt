package co.valmera.app.data.model.wellenia.CarouselEvents

/** The data object of the carousel events card reply. */
class CarouselEventsDataModel : co.valmera.app.data.model.wellenia.CardDataModel()
