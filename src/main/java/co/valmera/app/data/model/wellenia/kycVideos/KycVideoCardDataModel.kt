package co.valmera.app.data.model.wellenia.kycVideos

/** The data object of the KYC / listing videos card reply. */
class KycVideoCardDataModel : co.valmera.app.data.model.wellenia.CardDataModel()
