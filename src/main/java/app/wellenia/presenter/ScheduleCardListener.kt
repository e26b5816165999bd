/*
 * Declares one callback reporting a changed schedule item with its prediction index and model.
 */
package app.wellenia.presenter

import co.valmera.app.data.model.wellenia.revampModels.YourScheduleCardsDataModel

interface ScheduleCardListener {
    fun onScheduleItemChanged(
        predictionIndex: Int,
        childModel: YourScheduleCardsDataModel
    )
}
