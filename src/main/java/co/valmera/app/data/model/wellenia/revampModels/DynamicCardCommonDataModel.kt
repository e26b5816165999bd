package co.valmera.app.data.model.wellenia.revampModels

/** The data object of the common dynamic card reply. */
class DynamicCardCommonDataModel : co.valmera.app.data.model.wellenia.CardDataModel()
