/*
 * Loads a customer feedback question and submits the collected answers, publishing each request's
 * loading, success or error state through its own LiveData. Both requests run on the io scheduler
 * and report back on the ui scheduler, where the results are set. Answers pile up in arrayAnswers
 * via buildAnswerPayload until submitFeedback sends them with rootQuestionId. CommonView calls are
 * forwarded to the injected BaseView.
 */
package feedback

import android.app.Application
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.mvp.CommonView
import app.mvp.NetworkErrorWrapper
import app.mvp.Resource
import co.valmera.app.data.model.base.BaseResponseModel
import co.valmera.app.data.model.common.deeplink.DeeplinkModel
import co.valmera.app.data.model.feedback.CustomerFeedbackResponseModel
import co.valmera.app.data.model.feedback.Option
import co.valmera.app.data.network.retrofit.RetrofitException
import co.valmera.app.ui.base.BaseView
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import data.DataManager
import io.reactivex.disposables.CompositeDisposable
import scheduler.SchedulerProvider
import javax.inject.Inject

class FeedbackViewModel @Inject constructor(
    private val dataManager: DataManager,
    private val compositeDisposable: CompositeDisposable,
    private val schedulerProvider: SchedulerProvider,
    private val base: BaseView,
    application: Application,
) : ViewModel(), CommonView by base {

    private var feedbackResponse = MutableLiveData<Resource<CustomerFeedbackResponseModel>>()
    val feedbackLiveData: LiveData<Resource<CustomerFeedbackResponseModel>>
        get() = feedbackResponse

    private var submitResponse = MutableLiveData<Resource<BaseResponseModel>>()
    val submitLiveData: LiveData<Resource<BaseResponseModel>>
        get() = submitResponse

    var submitted = false
    var rootQuestionId: Int? = null
    var source: String? = null
    var deeplinkModel: DeeplinkModel? = null

    /**
     * Never cleared here: every buildAnswerPayload call appends, so answering a question twice
     * sends two entries for it, and buildSubmitPayload embeds this same array.
     */
    private val arrayAnswers = JsonArray()

    fun fetchFeedback(feedbackUuid: String = "") {
        // Loading is set before subscribing so observers see it at once; results are delivered on
        // the ui scheduler because LiveData.setValue must be called on the main thread.
        feedbackResponse.setValue(Resource.loading())
        compositeDisposable.add(
            dataManager.getCustomerFeedback(
                dataManager.getAccessToken(),
                feedbackUuid
            )
                .subscribeOn(schedulerProvider.io())
                .observeOn(schedulerProvider.ui())
                .subscribe(
                    { emit(it) },
                    { emitError(it) }
                )
        )
    }

    /**
     * Example: question 7 with options 3 and 5 gives {questionId: 7, optionIds: [3, 5]}, with the
     * ids in the set's iteration order. Appending to arrayAnswers is the only way answers get into
     * the submit payload.
     */
    fun buildAnswerPayload(questionId: Int, selectedOptions: HashSet<Option>): JsonObject {
        val jsonObject = JsonObject()

        val jsonArrayOptions = JsonArray()
        selectedOptions.forEach {
            jsonArrayOptions.add(it.id)
        }

        jsonObject.addProperty("questionId", questionId)
        jsonObject.add("optionIds", jsonArrayOptions)

        arrayAnswers.add(jsonObject)

        return jsonObject
    }

    fun buildSubmitPayload(): JsonObject {
        val jsonObject = JsonObject()
        // Gson writes a null rootQuestionId as JSON null instead of dropping the key.
        jsonObject.addProperty("rootFeedBackQuestionId", rootQuestionId)
        jsonObject.add("answers", arrayAnswers)
        return jsonObject
    }

    private fun emit(responseModel: CustomerFeedbackResponseModel) {
        // A successful response that lacks the feedback model or its options is still reported as
        // an error, with no wrapper.
        if (responseModel.getCustomerFeedbackModel()?.options != null) {
            feedbackResponse.setValue(Resource.success(responseModel))
        } else {
            feedbackResponse.setValue(Resource.error(null))
        }
    }

    private fun emitError(e: Throwable) {
        // The safe cast turns any non-Retrofit throwable into null before it reaches the wrapper.
        feedbackResponse.setValue(Resource.error(NetworkErrorWrapper(e as? RetrofitException)))
    }

    private fun emitSubmit(b: BaseResponseModel) {
        submitResponse.setValue(Resource.success(b))
    }

    private fun emitSubmitError(e: Throwable) {
        submitResponse.setValue(Resource.error(NetworkErrorWrapper(e as? RetrofitException)))
    }

    fun submitFeedback() {
        submitResponse.setValue(Resource.loading())
        compositeDisposable.add(
            dataManager.submitCustomerFeedback(
                dataManager.getAccessToken(),
                buildSubmitPayload()
            )
                .subscribeOn(schedulerProvider.io())
                .observeOn(schedulerProvider.ui())
                .subscribe(
                    { emitSubmit(it) },
                    { emitSubmitError(it) }
                )
        )
    }

    companion object {
    }

}
