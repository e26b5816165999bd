/*
 * An empty class with no fields or members; it holds no data.
 */
package co.valmera.app.data.model.wellenia.revampModels

class YourScheduleCardsDataModel
