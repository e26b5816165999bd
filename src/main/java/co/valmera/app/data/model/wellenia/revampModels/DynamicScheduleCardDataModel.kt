package co.valmera.app.data.model.wellenia.revampModels

/** The data object of the schedule card reply. */
class DynamicScheduleCardDataModel : co.valmera.app.data.model.wellenia.CardDataModel()
