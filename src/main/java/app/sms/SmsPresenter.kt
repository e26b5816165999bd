/*
 * Sends SMS notification create and edit requests and SMS count requests through DataManager. Each
 * call runs on the io scheduler, delivers its result on the ui scheduler, and is added to
 * compositeDisposable. On success the view's input is cleared and the view is told the result. On
 * failure the input is cleared, and a Bundle of the original arguments goes to handleError with an
 * API tag. onAuthRefreshed reads those same tags and keys to resend a create or edit request.
 */
package app.sms

import android.os.Bundle
import co.valmera.app.ValmeraApplication
import co.valmera.app.data.model.base.BaseResponseModel
import co.valmera.app.data.model.sms.SmsCountModel
import co.valmera.app.data.network.retrofit.RetrofitException
import co.valmera.app.ui.base.BasePresenter
import co.nick.ttqov.R
import com.google.gson.Gson
import com.google.gson.JsonObject
import java.util.Calendar
import javax.inject.Inject
import data.DataManager
import scheduler.SchedulerProvider
import io.reactivex.disposables.CompositeDisposable

class SmsPresenter<V : SmsView> @Inject constructor(
    dataManager: DataManager,
    schedulerProvider: SchedulerProvider,
    compositeDisposable: CompositeDisposable
) :
    BasePresenter<V>(dataManager, schedulerProvider, compositeDisposable),
    SmsMvpPresenter<V> {

    /**
     * Shows the sent_successfully text as a snackbar before the view is told the request
     * succeeded.
     */
    private fun onCreateNotificationSuccess(baseResponseModel: BaseResponseModel) {
        mvpView.clearInput()
        mvpView.showSnackbar(ValmeraApplication.context.getString(R.string.sent_successfully))
        mvpView.onSuccess()
    }

    /**
     * Saves the raw data string, not the parsed JSON, so that onAuthRefreshed can rebuild the same
     * request. Errors that are not RetrofitException reach handleError as null.
     */
    private fun onCreateNotificationError(data: String?, error: Throwable) {
        mvpView.clearInput()
        val params = Bundle()
        params.putString(PARAM_NOTIFICATION_DATA, data)
        handleError(
            if (error is RetrofitException) error else null,
            params,
            API_CREATE_NOTIFICATION
        )
    }

    private fun onEditNotificationSuccess(baseResponseModel: BaseResponseModel) {
        mvpView.clearInput()
        mvpView.showSnackbar(ValmeraApplication.context.getString(R.string.sent_successfully))
        mvpView.onSuccess()
    }

    /**
     * Both the data and the id are saved because onAuthRefreshed needs both to resend an edit.
     */
    private fun onEditNotificationError(data: String?, id: String?, error: Throwable) {
        mvpView.clearInput()
        val params = Bundle()
        params.putString(PARAM_NOTIFICATION_DATA, data)
        params.putString(PARAM_NOTIFICATION_ID, id)
        handleError(
            if (error is RetrofitException) error else null,
            params,
            API_EDIT_NOTIFICATION
        )
    }

    private fun onSmsCountSuccess(smsCountModel: SmsCountModel) {
        // A count response that arrives after the view has detached is dropped without touching
        // the view.
        if (!isViewAttached)
            return

        mvpView.clearInput()
        // A response with no detail model clears the input but shows no count.
        if (smsCountModel.smsCountDetailModel != null) {
            mvpView.showSmsCount(smsCountModel.smsCountDetailModel)
        }
    }

    private fun onSmsCountError(data: String?, messageType: String, error: Throwable) {
        if (!isViewAttached)
            return

        mvpView.clearInput()
        val params = Bundle()
        // These lowercase keys are not read by onAuthRefreshed, so a failed count request is not
        // resent by this class.
        params.putString(PARAM_MESSAGE, data)
        params.putString(PARAM_MESSAGE_TYPE, messageType)
        handleError(
            if (error is RetrofitException) error else null,
            params,
            API_SMS_COUNT
        )
    }

    /**
     * Compares against the clock at the moment of the call. For a calendar set one minute ago this
     * returns true; for the current millisecond or later it returns false, because before is
     * strict.
     */
    override fun isDateInPast(dateTimeCalendar: Calendar): Boolean {
        val currentCalendar = Calendar.getInstance()
        return dateTimeCalendar.time.before(currentCalendar.time)
    }

    override fun editNotification(data: String?, id: String?) {
        mvpView.hideProgress()
        compositeDisposable.add(
            dataManager
                .editNotification(dataManager.accessToken, id, parseJson(data))
                .subscribeOn(schedulerProvider.io())
                .observeOn(schedulerProvider.ui())
                .subscribe(
                    { editNotificationResponse ->
                        onEditNotificationSuccess(editNotificationResponse)
                    },
                    { throwable ->
                        onEditNotificationError(data, id, throwable)
                    })
        )
    }

    /**
     * Only the create and edit tags are matched, and any other tag does nothing. The extras are
     * the Bundle built in the matching error handler.
     */
    override fun onAuthRefreshed(extras: Bundle?, tag: String?) {
        when (tag) {
            API_CREATE_NOTIFICATION -> createNotification(extras?.getString(PARAM_NOTIFICATION_DATA))
            API_EDIT_NOTIFICATION -> editNotification(
                extras?.getString(PARAM_NOTIFICATION_DATA),
                extras!!.getString(PARAM_NOTIFICATION_ID)
            )
        }
    }

    override fun createNotification(data: String?) {
        mvpView.hideProgress()
        compositeDisposable.add(
            dataManager
                .createNotification(dataManager.accessToken, parseJson(data))
                .subscribeOn(schedulerProvider.io())
                .observeOn(schedulerProvider.ui())
                .subscribe(
                    { createNotificationResponse ->
                        onCreateNotificationSuccess(createNotificationResponse)
                    },
                    { throwable ->
                        onCreateNotificationError(data, throwable)
                    })
        )
    }

    /**
     * A non-null string is parsed by Gson into a JsonObject, and null gives an empty JsonObject,
     * so a null data sends {}. Text that Gson cannot read as a JSON object throws here, before any
     * request is built.
     */
    fun parseJson(data: String?): JsonObject {

        data?.let {
            return Gson().fromJson(it, JsonObject::class.java)
        }

        return JsonObject()
    }

    /**
     * The message is added only when data has non-blank text, and the type is always upper-cased.
     * For example, data "  " with type "sms" gives {"type":"SMS"}, while data "Hi" gives
     * {"message":"Hi","type":"SMS"}.
     */
    fun buildSmsCountRequest(data: String?, messageType: String): JsonObject {
        val jsonObject = JsonObject()
        if (!data.isNullOrBlank()) {
            jsonObject.addProperty("message", data)

        }
        jsonObject.addProperty("type", messageType.uppercase())
        return jsonObject
    }

    override fun getSmsCount(data: String?, type: String) {
        compositeDisposable.add(
            dataManager
                .getSmsCount(dataManager.accessToken, buildSmsCountRequest(data, type))
                .subscribeOn(schedulerProvider.io())
                .observeOn(schedulerProvider.ui())
                .subscribe({ smsCountModel ->
                    onSmsCountSuccess(smsCountModel)
                }, { throwable ->
                    onSmsCountError(data, type, throwable)
                })
        )
    }

    /**
     * These are the Bundle keys and API tags shared by the error handlers and onAuthRefreshed. A
     * tag must match on both sides for a resend to happen.
     */
    companion object {
        const val PARAM_NOTIFICATION_DATA = "PARAM_NOTIFICATION_DATA"
        const val PARAM_NOTIFICATION_ID = "PARAM_NOTIFICATION_ID"
        const val PARAM_MESSAGE = "param_message"
        const val PARAM_MESSAGE_TYPE = "param_message_type"
        const val API_CREATE_NOTIFICATION = "API_CREATE_NOTIFICATION"
        const val API_EDIT_NOTIFICATION = "API_EDIT_NOTIFICATION"
        const val API_SMS_COUNT = "API_SMS_COUNT"
    }
}
