/*
 * Backs the practice-test paper upload: it picks which runtime permissions to request, reports the
 * signed-in user's type and id, and sends the paper to the server. savePaper builds one JSON body
 * from the question count, marks and attachments, then either creates a new test or updates an
 * existing one. It posts loading, then success or error, to a LiveData the screen reads through
 * getSaveResult. The model attaches itself to the BaseView during construction and delegates
 * CommonView calls such as handleError to it. The shared CompositeDisposable is cleared in
 * onCleared.
 */
package upload

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.mvp.CommonView
import app.mvp.Resource
import co.valmera.app.data.model.notices.history.Attachment
import co.valmera.app.data.model.tests.practiceTest.CreatedPracticeTestResponse
import co.valmera.app.data.network.retrofit.RetrofitException
import co.valmera.app.ui.base.BaseView
import co.valmera.app.utils.AppConstants
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import data.DataManager
import io.reactivex.disposables.CompositeDisposable
import scheduler.SchedulerProvider
import javax.inject.Inject

/**
 * The practice-test paper upload (PracticeTestQuestionUploadFragment and its host
 * UpdateTestActivity): the permissions a pick needs, who is signed in, and saving the paper
 * (questions, marks and the picked files) as a batch's practice test.
 */
class QuestionUploadViewModel @Inject constructor(
    private val dataManager: DataManager,
    private val compositeDisposable: CompositeDisposable,
    private val schedulerProvider: SchedulerProvider,
    val base: BaseView
) : ViewModel(), CommonView by base {

    /** The signed-in user, as the analytics read it. */
    class LoggedInUser(private val id: Int) {
        fun getId(): Int = id
    }

    private val saveLiveData = MutableLiveData<Resource<CreatedPracticeTestResponse>>()

    init {
        // The view is attached during construction, before any CommonView call is delegated to
        // base.
        base.attachView(this)
    }

    fun getSaveResult(): LiveData<Resource<CreatedPracticeTestResponse>> = saveLiveData

    /** The permissions to ask for [permission]: storage is not asked for from Android 13 on. */
    fun getPermissions(permission: String): Array<String> =
        if (permission == android.Manifest.permission.WRITE_EXTERNAL_STORAGE &&
            android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.TIRAMISU
        ) arrayOf(android.Manifest.permission.READ_MEDIA_IMAGES) else arrayOf(permission)

    fun isTutor(): Boolean = dataManager.currentUserType() == AppConstants.UserType.TUTOR.value

    fun getLoggedInUser(): LoggedInUser = LoggedInUser(dataManager.getUserId())

    /** Saves the paper as a new practice test of the batch, or updates [batchTestId]'s. */
    fun savePaper(
        batchId: Int, batchTestId: Int?, questionCount: Int, correctMarks: Double,
        incorrectMarks: Double, totalMarks: Double, attachments: List<Attachment>
    ) {
        val body = JsonObject().apply {
            addProperty("batchId", batchId)
            addProperty("totalQuestions", questionCount)
            addProperty("correctMarks", correctMarks)
            addProperty("incorrectMarks", incorrectMarks)
            addProperty("maxMarks", totalMarks)
            add("attachments", JsonArray().apply {
                attachments.forEach { a ->
                    add(JsonObject().apply {
                        addProperty("fileName", a.fileName)
                        addProperty("format", a.format)
                        // A file that has not been uploaded has no url, so its local path is sent
                        // in the url field instead. For example, a null url with localPath
                        // "/sdcard/a.pdf" sends "/sdcard/a.pdf".
                        addProperty("url", a.url ?: a.localPath)
                    })
                }
            })
        }
        saveLiveData.value = Resource.loading()
        // A null batchTestId means the paper is new and is created; any other id updates that
        // test.
        val call = if (batchTestId == null) dataManager.createPracticeTest(dataManager.getAccessToken(), body)
        else dataManager.updatePracticeTest(dataManager.getAccessToken(), batchTestId, body)
        compositeDisposable.add(
            call.subscribeOn(schedulerProvider.io())
                .observeOn(schedulerProvider.ui())
                .subscribe(
                    { saveLiveData.value = Resource.success(it) },
                    { throwable ->
                        saveLiveData.value = Resource.error(null)
                        // The error result carries no detail. The failure goes to handleError
                        // under the SAVE_PRACTICE_TEST key, passed as null when it is not a
                        // RetrofitException.
                        handleError(throwable as? RetrofitException, null, "SAVE_PRACTICE_TEST")
                    })
        )
    }

    override fun onCleared() {
        compositeDisposable.clear()
        super.onCleared()
    }
}
