package co.valmera.app.data.model.wellenia.PaymentCarousel

/** The data object of the payment carousel card reply. */
class PaymentCarouselDataModel : co.valmera.app.data.model.wellenia.CardDataModel()
