package co.valmera.app.data.model.wellenia.ShareCard

/** The data object of the share / share-app / simple CTA heading card reply. */
class ShareCardDataModel : co.valmera.app.data.model.wellenia.CardDataModel()
