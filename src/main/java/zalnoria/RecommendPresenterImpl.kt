/*
 * Sends a course recommendation to the data layer and reports the result to an attached view.
 * sendRecommendation builds the JSON body, runs the call on the io scheduler and handles the
 * result on the ui scheduler. On a network failure, the error handler stores every argument in a
 * bundle tagged API_REC_COURSE for handleError. onAuthRefreshed reads the same keys back and
 * repeats the send.
 */
package zalnoria

import android.os.Bundle
import co.valmera.app.data.model.base.BaseResponseModel
import co.valmera.app.data.model.videostore.zalnoRia.RecommendUser
import co.valmera.app.data.network.retrofit.RetrofitException
import co.valmera.app.ui.base.BasePresenter
import com.google.gson.Gson
import data.DataManager
import com.google.gson.JsonObject
import io.reactivex.disposables.CompositeDisposable
import scheduler.SchedulerProvider
import javax.inject.Inject

class RecommendPresenterImpl<V : RecommendView> @Inject constructor(dataManager: DataManager,
                                                                    schedulerProvider: SchedulerProvider,
                                                                    compositeDisposable: CompositeDisposable
) : BasePresenter<V>(dataManager, schedulerProvider, compositeDisposable), RecommendPresenter<V> {

    override fun sendRecommendation(courseId: Int, title: String, text: String, sendSmsFlag: Boolean, recipients: ArrayList<RecommendUser>?) {
        val token = dataManager.getAccessToken()
        // With a null recipient list, no body is built and null is passed to zalnoRia.
        val request = if (recipients != null) buildRequest(courseId, title, text, sendSmsFlag, recipients) else null

        compositeDisposable.add(dataManager.zalnoRia(token, request)
                .subscribeOn(schedulerProvider.io())
                .observeOn(schedulerProvider.ui())
                .subscribe({ onRecommendSuccess(it) }, { onRecommendError(courseId, title, text, sendSmsFlag, recipients, it) }))
    }

    override fun onAuthRefreshed(args: Bundle?, tag: String?) {
        if (tag.equals("API_REC_COURSE") && args != null) {
            // A missing course id falls back to -1, which makes buildRequest leave out studentIds.
            val courseId = args.getInt(PARAM_COURSE_ID, -1)
            val title = args.getString(PARAM_TITLE, "")
            val text = args.getString(PARAM_TEXT, "")
            val sendSms = args.getBoolean(PARAM_SEND_SMS)
            val list: ArrayList<RecommendUser>? = args.getParcelableArrayList(PARAM_LIST)

            sendRecommendation(courseId, title, text, sendSms, list)
        }
    }

    fun buildRequest(courseId: Int, title: String, text: String, sendSmsFlag: Boolean, recipients: ArrayList<RecommendUser>): JsonObject {
        val request = JsonObject()
        request.addProperty("courseId", courseId)
        request.addProperty("title", title)
        request.addProperty("message", text)
        // The SMS choice is sent as 1 or 0, not as a JSON boolean.
        request.addProperty("sendSMS", if (sendSmsFlag) 1 else 0)
        if (courseId != -1) {
            // Null ids are dropped and each remaining id is converted with toInt, then serialised
            // through StudentIdListType into a JSON array; for example, ids 12, null and 30 give
            // [12,30].
            val ids = Gson().toJsonTree(recipients.mapNotNull { it.id?.toInt() }, StudentIdListType().type).asJsonArray
            request.add("studentIds", ids)
        }

        return request
    }

    /**
     * On success the server message is shown and the view is closed.
     */
    private fun onRecommendSuccess(baseResponse: BaseResponseModel) {
        if (!isViewAttached) {
            return
        }

        view.clearInput()
        val msg = baseResponse.message
        view.showSnackbar(msg)
        view.closeView()
    }

    private fun onRecommendError(courseId: Int, title: String, text: String, sendSmsFlag: Boolean, recipients: ArrayList<RecommendUser>?, t: Throwable) {
        if (!isViewAttached) {
            return
        }

        val err = t as? RetrofitException
        // A 406 status shows the server's error text, when present, and does not retry.
        if (err != null && err.statusCode == 406) {
            view.clearInput()
            err?.errorMessage?.let { view.showErrorMessage(it) }
        } else if (err != null && err.isNetworkFailure()) {
            view.clearInput()
            val bundle = Bundle()
            bundle.putInt(PARAM_COURSE_ID, courseId)
            bundle.putString(PARAM_TITLE, title)
            bundle.putString(PARAM_TEXT, text)
            bundle.putBoolean(PARAM_SEND_SMS, sendSmsFlag)
            bundle.putParcelableArrayList(PARAM_LIST, recipients)

            handleError(err, bundle, "API_REC_COURSE")
        } else {
            // Any other error shows the first available text: the Retrofit error message, then the
            // throwable's message, then its toString.
            view.showErrorMessage(err?.errorMessage ?: t.message ?: t.toString())
        }
    }

    /**
     * These bundle keys are shared by onRecommendError and onAuthRefreshed, so changing a key in
     * only one place breaks the retry.
     */
    companion object {
        private const val PARAM_COURSE_ID = "PARAM_COURSE_ID"
        private const val PARAM_TITLE = "PARAM_TITLE"
        private const val PARAM_TEXT = "PARAM_TEXT"
        private const val PARAM_SEND_SMS = "PARAM_SEND_SMS"
        private const val PARAM_LIST = "PARAM_LIST"
    }
}
