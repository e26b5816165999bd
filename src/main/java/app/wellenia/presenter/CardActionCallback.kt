package app.wellenia.presenter

/** Told when a card's action was taken: the source the card was shown for and the card's type. */
interface CardActionCallback {
    fun onCardAction(eventSource: String?, cardType: String)
}
