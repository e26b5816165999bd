/*
 * Declares what a BatchEventView's presenter must offer: loading batches, creating and updating
 * events, checking a chosen time against now, and joining the names of selected batches.
 */
package batchevent

import co.valmera.app.data.model.base.BatchBaseModel
import app.mvp.MvpPresenter

import java.util.ArrayList
import java.util.Calendar

interface BatchEventPresenterContract<V : BatchEventView> : MvpPresenter<V> {
    fun loadBatchList()
    fun createEvent(
        name: String?,
        batchCode: ArrayList<BatchBaseModel>?,
        startTime: String?,
        fromFreeContent: Boolean
    )

    fun isBeforeNow(dateCalendar: Calendar, hr: Int, min: Int): Boolean
    fun getSelectedBatchNames(batchList: ArrayList<BatchBaseModel>?): String
    fun updateEvent(eventId: Int, startTime: String?, name: String?, shareEventDetailsSms: Boolean)
}
