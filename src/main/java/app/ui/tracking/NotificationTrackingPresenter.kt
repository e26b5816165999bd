package app.ui.tracking

import co.valmera.app.data.model.base.BaseResponseModel
import co.valmera.app.ui.base.BasePresenter
import co.valmera.app.utils.AppConstants
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import data.DataManager
import io.reactivex.disposables.CompositeDisposable
import app.ui.view.Logger
import org.json.JSONObject
import scheduler.SchedulerProvider
import javax.inject.Inject
import app.mvp.MvpView

/**
 * Presenter that reports notification clicks and tells the role of the logged-in user.
 *
 * ## How It Works
 *  1. Read the notification's `eventMetadata` JSON (empty when missing) and its `source`
 *     (defaults to "unknown")
 *  2. Add user/org info (id, type, org id and code, timestamp) to the metadata
 *  3. Build event structure with:
 *      ```
 *      index     → always "notifications"
 *      type      → always "clicked"
 *      source    → source taken from the metadata
 *      payload   → enriched event metadata
 *      ```
 *  4. Send event asynchronously using RxJava
 *  5. Log success or error
 *
 * Parse errors are logged and the event is sent anyway.
 *
 * ## Role Helpers
 *  - [isParent]
 *  - [isStudent2]
 *  - [isTutor]
 */
class NotificationTrackingPresenter<V : MvpView> @Inject constructor(
    dataManager: DataManager,
    schedulerProvider: SchedulerProvider,
    compositeDisposable: CompositeDisposable

) : BasePresenter<V>(dataManager, schedulerProvider, compositeDisposable), TrackingView<V> {

    override fun isParent(): Boolean =
        dataManager.currentUserType() == AppConstants.UserType.PARENT.value

    override fun isStudent2(): Boolean =
        dataManager.currentUserType() == AppConstants.UserType.STUDENT.value

    override fun isTutor(): Boolean =
        dataManager.currentUserType() == AppConstants.UserType.TUTOR.value

    override fun trackNotificationClick(jsonString: String) {

        val event = JsonObject()

        try {
            // optString gives "" when eventMetadata is missing, so an empty object is used;
            // otherwise the string is parsed a second time as its own JSON.
            val eventMeta = JSONObject(jsonString).optString("eventMetadata")
            val eventMetaData =
                if (eventMeta.isEmpty()) JSONObject() else JSONObject(eventMeta)
            // source is read before the user and org fields are added, so it reflects only what
            // the notification sent.
            val source = eventMetaData.optString("source", "unknown")

            eventMetaData.run {
                put("userId", getUser().id)
                // With no selected organization these values are null, and org.json's put with a
                // null value removes the key, so orgId and orgCode are left out.
                put("orgId", getSelectedOrganization()?.orgId)
                put("orgCode", getSelectedOrganization()?.orgCode)
                put("userType", getUser().type)
                put("timestamp", System.currentTimeMillis().toString())
            }

            event.run {
                addProperty("index", "notifications")
                addProperty("type", "clicked")
                addProperty("source", source)
                // The org.json object is turned into a Gson tree by serialising and reparsing it,
                // because the event is a Gson JsonObject.
                add("payload", JsonParser().parse(eventMetaData.toString()))
            }

        } catch (e: Exception) {
            e.printStackTrace()
            Logger.error("eventMetaData Error: ", e.message)
        }

        // This runs after the catch, so when parsing fails the event is sent as it stood at the
        // moment of failure, possibly empty.
        compositeDisposable.add(
            dataManager
                .trackEvent(dataManager.accessToken(), event)
                .subscribeOn(schedulerProvider.io())
                .observeOn(schedulerProvider.ui())
                .subscribe({ onTrackingSuccess(it) }, { onTrackingError(it) })
        )
    }

    companion object {
        /**
         * Called on the ui scheduler set by observeOn.
         */
        fun onTrackingSuccess(model: BaseResponseModel) {
            Logger.info("Tracking Response: ", model.toString())
        }

        fun onTrackingError(e: Throwable) {
            Logger.error("Tracking Error: ", e.message)
        }
    }
}
