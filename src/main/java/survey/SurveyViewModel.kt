/*
 * Loads a survey and per-question options from DataManager and submits answers, exposing each
 * call's progress as Resource values in LiveData. Every request follows the same path: post
 * loading, run on the io scheduler, deliver on the ui scheduler, then post success or an error
 * wrapping the throwable. Subscriptions go into the injected CompositeDisposable. CommonView calls
 * are delegated to base, which is handed this ViewModel in init.
 */
package survey

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import co.valmera.app.data.model.base.BaseResponseModel
import co.valmera.app.data.model.kycSurvey.MultiLevelDropDownModel
import co.valmera.app.data.model.kycSurvey.SurveyQuestionOptions
import co.valmera.app.data.model.kycSurvey.SurveyResponseData
import co.valmera.app.data.model.kycSurvey.SurveyResponseModel
import co.valmera.app.data.network.retrofit.RetrofitException
import co.valmera.app.ui.base.BaseView
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import data.DataManager
import app.mvp.CommonView
import app.mvp.NetworkErrorWrapper
import app.mvp.Resource
import scheduler.SchedulerProvider
import java.util.ArrayList
import java.util.HashMap
import java.util.HashSet
import javax.inject.Inject
import io.reactivex.disposables.CompositeDisposable

class SurveyViewModel @Inject constructor(
    private val dataManager: DataManager,
    private val compositeDisposable: CompositeDisposable,
    private val schedulerProvider: SchedulerProvider,
    private val base: BaseView
) : ViewModel(), CommonView by base {

    private val surveyLiveData = MutableLiveData<Resource<SurveyResponseData>>()
    val survey: LiveData<Resource<SurveyResponseData>> get() = surveyLiveData

    private val submitLiveData = MutableLiveData<Resource<BaseResponseModel>>()
    val submitResult: LiveData<Resource<BaseResponseModel>> get() = submitLiveData

    /**
     * The Int in the pair is the index passed to loadOptions, so the observer can tell which item
     * the options belong to.
     */
    private val optionsLiveData = MutableLiveData<Resource<Pair<Int, ArrayList<SurveyQuestionOptions>>>>()
    // expose immutable LiveData for observers
    fun getOptions(): LiveData<Resource<Pair<Int, ArrayList<SurveyQuestionOptions>>>> = optionsLiveData

    init {
        base.attachView(this)
    }

    // --- load survey by orgId ---
    fun loadSurvey(orgId: String?) {
        // Setting value directly means loadSurvey must be called on the main thread.
        surveyLiveData.value = Resource.loading()
        compositeDisposable.add(
            dataManager.getSurvey(dataManager.getAccessToken(), orgId)
                .subscribeOn(schedulerProvider.io())
                .observeOn(schedulerProvider.ui())
                .subscribe(
                    { onSurveyLoaded(it) },
                    { onSurveyError(it) }
                )
        )
    }

    private fun onSurveyLoaded(response: SurveyResponseModel) {
        // Any exception while reading response.data or posting it is printed and not rethrown, and
        // observers keep the loading state.
        try {
            surveyLiveData.value = Resource.success(response.data)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private fun onSurveyError(throwable: Throwable) {
        // as? yields null for any throwable that is not a RetrofitException, so
        // NetworkErrorWrapper may receive null.
        surveyLiveData.value = Resource.error(NetworkErrorWrapper(throwable as? RetrofitException))
    }

    // --- load options for a question ---
    fun loadOptions(surveyId: String, fqId: String?, optionId: String, index: Int) {
        optionsLiveData.value = Resource.loading()
        // index is not sent with the request; it is only carried through to the success result.
        compositeDisposable.add(
            dataManager.getSurveyOptions(dataManager.getAccessToken(), surveyId, fqId, optionId)
                .subscribeOn(schedulerProvider.io())
                .observeOn(schedulerProvider.ui())
                .subscribe(
                    { onOptionsLoaded(index, it) },
                    { onOptionsError(it) }
                )
        )
    }

    private fun onOptionsLoaded(index: Int, response: MultiLevelDropDownModel) {
        optionsLiveData.value = Resource.success(Pair(index, response.data.options))
    }

    private fun onOptionsError(throwable: Throwable) {
        optionsLiveData.value = Resource.error(NetworkErrorWrapper(throwable as? RetrofitException))
    }

    // --- submit answers ---
    fun submitSurvey(
        selectedQuestions: HashMap<String, HashSet<String>>,
        filledInputQuestions: HashMap<String, String>,
        orgId: String?
    ) {
        submitLiveData.value = Resource.loading()
        // The body is built on the calling thread before subscribing, from the maps as they are at
        // this moment.
        val body: JsonObject = buildSubmitBody(selectedQuestions, filledInputQuestions)
        compositeDisposable.add(
            dataManager.submitSurvey(dataManager.getAccessToken(), orgId, body)
                .subscribeOn(schedulerProvider.io())
                .observeOn(schedulerProvider.ui())
                .subscribe(
                    { onSubmitSucceeded(it) },
                    { onSubmitFailed(it) }
                )
        )
    }

    private fun onSubmitSucceeded(response: BaseResponseModel) {
        submitLiveData.value = Resource.success(response)
    }

    private fun onSubmitFailed(throwable: Throwable) {
        submitLiveData.value = Resource.error(NetworkErrorWrapper(throwable as? RetrofitException))
    }

    // --- helper to build submit body ---
    fun buildSubmitBody(
        selectedOptions: HashMap<String, HashSet<String>>,
        editTextMap: HashMap<String, String>
    ): JsonObject {
        // Example: selectedOptions {q1:{a,b}, q2:{c}} with editTextMap {q2:"hi"} gives
        // {"questions":[{"_id":"q1","selectedOptions":["a","b"]},{"_id":"q2","answerText":"hi"}]}.
        val body = JsonObject()
        val questions = JsonArray()

        // selected options
        for ((qId, optionSet) in selectedOptions) {
            // A question present in both maps is written once, as its text answer; its option set
            // is dropped.
            if (editTextMap.containsKey(qId)) continue
            val selectedJsonArray = JsonArray().apply {
                // HashSet and HashMap iteration order is unspecified, so option ids and questions
                // come out in no fixed order.
                optionSet.forEach { add(it) }
            }
            val qObj = JsonObject().apply {
                addProperty("_id", qId)
                add("selectedOptions", selectedJsonArray)
            }
            questions.add(qObj)
        }

        // edit text answers
        for ((qId, text) in editTextMap) {
            val qObj = JsonObject().apply {
                addProperty("_id", qId)
                addProperty("answerText", text ?: "")
            }
            questions.add(qObj)
        }

        body.add("questions", questions)
        return body
    }
}
