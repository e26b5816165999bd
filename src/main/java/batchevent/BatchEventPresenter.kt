/*
 * Runs event creation, event update and batch loading for a BatchEventView with RxJava: work runs
 * on the io scheduler, results arrive on ui, and nothing happens once the view has detached. On
 * success the presenter clears input and calls the matching view method. On a RetrofitException it
 * packs the call's arguments into a Bundle and hands it to handleError with a request tag.
 * onAuthRefreshed switches on the same tags and reads the same keys to repeat the call, so tags
 * and keys must stay aligned on both sides. Errors of other types only clear the input.
 */
package batchevent

import android.os.Bundle

import data.DataManager
import co.valmera.app.data.model.base.BatchBaseModel
import co.valmera.app.data.network.retrofit.RetrofitException
import co.valmera.app.ui.base.BasePresenter
import co.valmera.app.utils.AppEnums.Mode
import scheduler.SchedulerProvider

import com.google.gson.JsonArray
import com.google.gson.JsonObject

import java.util.ArrayList
import java.util.Calendar

import javax.inject.Inject

class BatchEventPresenter<V : BatchEventView> @Inject internal constructor(
    dataManager: DataManager,
    schedulerProvider: SchedulerProvider,
    compositeDisposable: io.reactivex.disposables.CompositeDisposable
) : BasePresenter<V>(dataManager, schedulerProvider, compositeDisposable),
    BatchEventPresenterContract<V> {

    /**
     * The public tags name each request for handleError and onAuthRefreshed; the private keys are
     * the Bundle keys shared by the error handlers and the replay.
     */
    companion object {
        private const val PARAM_EVENT_ID: String = "PARAM_EVENT_ID"
        private const val PARAM_SEND_SMS: String = "PARAM_SEND_SMS"
        const val UPDATE_EVENT_API: String = "UPDATE_EVENT_API"
        const val Batch_List_API: String = "Batch_List_API"
        const val Create_Event_API: String = "Create_Event_API"
        private const val PARAM_BATCH_CODE: String = "param_batch_code"
        private const val PARAM_EVENT_NAME: String = "param_event_name"
        private const val PARAM_DATE_TIME: String = "param_date_time"
    }

    override fun updateEvent(
        eventId: Int,
        startTime: String?,
        name: String?,
        shareEventDetailsSms: Boolean
    ) {
        view.hideProgress()
        compositeDisposable.add(
            dataManager.updateEvent(dataManager.getAccessToken(), createUpdateEventBody(eventId, startTime, name, shareEventDetailsSms))
                .subscribeOn(schedulerProvider.io())
                .observeOn(schedulerProvider.ui())
                .subscribe({
                    if (!isViewAttached) {
                        return@subscribe
                    }
                    view.clearInput()
                    view.onEventUpdated()
                }, {
                    if (!isViewAttached) {
                        return@subscribe
                    }
                    view.clearInput()
                    (it as? RetrofitException)?.run {
                        // Every argument is stored so that a replay through onAuthRefreshed
                        // rebuilds the same update body.
                        val bundle = Bundle()
                        bundle.putInt(PARAM_EVENT_ID, eventId)
                        bundle.putString(PARAM_DATE_TIME, startTime)
                        bundle.putString(PARAM_EVENT_NAME, name)
                        bundle.putBoolean(PARAM_SEND_SMS, shareEventDetailsSms)

                        handleError(this, bundle, UPDATE_EVENT_API)
                    }
                })
        )
    }

    /**
     * Requests batches with a null argument and the OFFLINE mode value, then passes the data to
     * showBatches; a retry needs no bundle because the call takes no arguments.
     */
    override fun loadBatchList() {
        view.hideProgress()
        compositeDisposable.add(
            dataManager.getBatchesList(dataManager.getAccessToken(), null, Mode.OFFLINE.value)
                .subscribeOn(schedulerProvider.io())
                .observeOn(schedulerProvider.ui())
                .subscribe({
                    if (!isViewAttached) {
                        return@subscribe
                    }
                    view.clearInput()
                    view.showBatches(it.data)
                }, {
                    if (!isViewAttached) {
                        return@subscribe
                    }
                    view.clearInput()
                    (it as? RetrofitException)?.run {
                        handleError(this, null, Batch_List_API)
                    }
                })
        )
    }

    override fun onAuthRefreshed(
        bundle: Bundle?, requestSource: String?
    ) {
        // For UPDATE_EVENT_API a null bundle skips the replay; for Create_Event_API a null bundle
        // yields no selected batches, so the replay ends in showSelectBatchError, and the send-SMS
        // key restores fromFreeContent, defaulting to false.
        when (requestSource) {
            Batch_List_API -> {
                loadBatchList()
            }

            Create_Event_API -> {
                createEvent(
                    bundle?.getString(PARAM_EVENT_NAME),
                    bundle?.getParcelableArrayList(PARAM_BATCH_CODE),
                    bundle?.getString(PARAM_DATE_TIME),
                    bundle?.getBoolean(PARAM_SEND_SMS) ?: false
                )
            }

            UPDATE_EVENT_API -> {
                bundle?.run {
                    updateEvent(
                        getInt(PARAM_EVENT_ID),
                        getString(PARAM_DATE_TIME),
                        getString(PARAM_EVENT_NAME),
                        getBoolean(PARAM_SEND_SMS)
                    )
                }
            }
        }
    }

    /**
     * Sends nothing and calls showSelectBatchError when no batch is selected; fromFreeContent
     * becomes the sendSMS flag, and onEventSaved learns whether batchCode is non-empty, whether or
     * not its items are selected.
     */
    override fun createEvent(
        name: String?,
        batchCode: ArrayList<BatchBaseModel>?,
        startTime: String?,
        fromFreeContent: Boolean
    ) {
        val body = createEventBody(name, batchCode, startTime, fromFreeContent)

        if (body != null) {
            view.hideProgress()
            compositeDisposable.add(
                dataManager.createEvent(dataManager.getAccessToken(), body)
                    .subscribeOn(schedulerProvider.io())
                    .observeOn(schedulerProvider.ui())
                    .subscribe({
                        if (!isViewAttached) {
                            return@subscribe
                        }
                        view.clearInput()
                        view.onEventSaved(fromFreeContent, (batchCode?.size ?:0) > 0)
                    }, {
                        if (!isViewAttached) {
                            return@subscribe
                        }
                        view.clearInput()
                        (it as? RetrofitException)?.run {
                            val bundle = Bundle()
                            bundle.putString(PARAM_EVENT_NAME, name)
                            bundle.putString(PARAM_DATE_TIME, startTime)
                            bundle.putBoolean(PARAM_SEND_SMS, fromFreeContent)
                            bundle.putParcelableArrayList(PARAM_BATCH_CODE, batchCode)
                            handleError(this, bundle, Create_Event_API)
                        }
                    })
            )
        } else {
            view.showSelectBatchError()
        }
    }

    /**
     * Takes the date from dateCalendar and the hour and minute from hr and min, but keeps the
     * seconds and milliseconds of the moment calendar was created, just before now; picking the
     * current hour and minute therefore almost always counts as before now.
     */
    override fun isBeforeNow(dateCalendar: Calendar, hr: Int, min: Int): Boolean {
        val calendar = Calendar.getInstance()
        calendar.set(Calendar.YEAR, dateCalendar.get(Calendar.YEAR))
        calendar.set(Calendar.MONTH, dateCalendar.get(Calendar.MONTH))
        calendar.set(Calendar.DAY_OF_MONTH, dateCalendar.get(Calendar.DAY_OF_MONTH))
        calendar.set(Calendar.HOUR_OF_DAY, hr)
        calendar.set(Calendar.MINUTE, min)

        val now = Calendar.getInstance()
        return calendar.time.before(now.time)
    }

    /**
     * Only batches with isSelected add their batchCode; if none do, null is returned so
     * createEvent refuses the request, e.g. three batches with one selected give a one-element
     * batchCode array.
     */
    fun createEventBody(
        name: String?,
        batchCode: ArrayList<BatchBaseModel>?,
        startTime: String?,
        fromFreeContent: Boolean
    ): JsonObject? {
        val jsonObject = JsonObject()
        jsonObject.addProperty("name", name)
        jsonObject.addProperty("sendSMS", if (fromFreeContent) 1 else 0)
        val batchCodeToJson = JsonArray()
        batchCode?.forEach {
            if (it.isSelected) {
                batchCodeToJson.add(it.batchCode)
            }
        }
        jsonObject.add("batchCode", batchCodeToJson)
        jsonObject.addProperty("startTime", startTime)
        return if (batchCodeToJson.size() == 0) null else jsonObject
    }

    /**
     * Unlike createEventBody, this always returns an object and carries no batch array; sendSMS is
     * 1 when shareEventDetailsSms is true, else 0.
     */
    fun createUpdateEventBody(
        eventId: Int,
        startTime: String?,
        name: String?,
        shareEventDetailsSms: Boolean
    ): JsonObject {
        val jsonObject = JsonObject()
        jsonObject.addProperty("", eventId)
        jsonObject.addProperty("name", name)
        jsonObject.addProperty("startTime", startTime)
        jsonObject.addProperty("sendSMS", if (shareEventDetailsSms) 1 else 0)
        return jsonObject
    }

    /**
     * Joins the names of selected batches with ", ", e.g. A selected, B not, C selected gives "A,
     * C"; a null list or no selection gives an empty string.
     */
    override fun getSelectedBatchNames(batchList: ArrayList<BatchBaseModel>?): String {
        val stringBuilder = StringBuilder()
        batchList?.forEachIndexed { index, batch ->
            if (batch.isSelected) {
                stringBuilder.append(batchList[index].name)
                stringBuilder.append(", ")
            }
        }
        // Drop the trailing separator, if any batch was appended
        return if (stringBuilder.length >= 2) stringBuilder.substring(0, stringBuilder.length - 2)
        else stringBuilder.toString()
    }
}
