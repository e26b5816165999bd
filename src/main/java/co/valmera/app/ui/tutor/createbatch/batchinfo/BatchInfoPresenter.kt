package co.valmera.app.ui.tutor.createbatch.batchinfo

import batchinfo.BatchInfoBaseView
import batchinfo.BatchInfoView
import co.valmera.app.data.model.base.BatchBaseModel
import co.valmera.app.data.model.base.NameId
import co.valmera.app.data.network.retrofit.RetrofitException
import co.valmera.app.ui.base.BasePresenter
import data.DataManager
import io.reactivex.disposables.CompositeDisposable
import scheduler.SchedulerProvider
import java.util.Calendar
import javax.inject.Inject

/**
 * The batch info step of creating a batch. It keeps what the tutor chose (the batch's name and
 * code, its course from the organisation's batch courses, its trainers, its start date) and tells
 * the view whether the step may go on: a name, a code of letters and digits, a course, at least
 * one trainer and a start date. The show* members set the chosen values.
 */
class BatchInfoPresenter<V : BatchInfoBaseView> @Inject constructor(
    dataManager: DataManager,
    schedulerProvider: SchedulerProvider,
    compositeDisposable: CompositeDisposable
) : BasePresenter<V>(dataManager, schedulerProvider, compositeDisposable), BatchInfoView<V> {

    private var batchModel = BatchBaseModel()
    private var courses = ArrayList<NameId>()
    private var course: NameId? = null
    private var trainers = ArrayList<NameId>()
    private val selectedTrainers = ArrayList<NameId>()
    private var batches = ArrayList<NameId>()
    private var startDate: Calendar? = null
    private var creating = false

    /** Loads the organisation's batch courses; the signed-in tutor is the first trainer, chosen. */
    fun fetchCourses() {
        mvpView.showProgress()
        compositeDisposable.add(
            dataManager.getBatchCourses(dataManager.getAccessToken(), 0)
                .subscribeOn(schedulerProvider.io())
                .observeOn(schedulerProvider.ui())
                .subscribe({
                    if (!isViewAttached) return@subscribe
                    showList(it.data.list)
                    mvpView.hideProgress4()
                    if (courses.isEmpty()) mvpView.showEmptyState() else mvpView.hideEmptyState()
                }, {
                    if (!isViewAttached) return@subscribe
                    mvpView.hideProgress4()
                    handleError(it as? RetrofitException, null, null)
                    mvpView.showRetry2()
                })
        )
        val tutor = NameId(dataManager.getUserName(), dataManager.getUserId())
        showTrainers(arrayListOf(tutor))
        showTrainer(tutor, true)
    }

    /**
     * Creates the batch from the chosen values (only when they are valid); the view's activity
     * then finishes. A refusal (a code already in use) shows the server's message.
     */
    fun createBatch() {
        if (!isValid()) return
        val body = com.google.gson.JsonObject().apply {
            addProperty("name", batchModel.name)
            addProperty("courseId", course?.id)
            add("trainerIds", com.google.gson.JsonArray().apply { selectedTrainers.forEach { add(it.id) } })
            addProperty("startDate", java.text.SimpleDateFormat("yyyy-MM-dd", java.util.Locale.US).format(startDate!!.time))
        }
        creating = true
        mvpView.setButtonsEnabled(false, true)
        compositeDisposable.add(
            dataManager.createBatch(dataManager.getAccessToken(), body, batchModel.batchCode ?: "")
                .subscribeOn(schedulerProvider.io())
                .observeOn(schedulerProvider.ui())
                .subscribe({
                    if (isViewAttached) mvpView.finishActivity()
                }, {
                    creating = false
                    if (!isViewAttached) return@subscribe
                    mvpView.setButtonsEnabled(true, false)
                    handleError(it as? RetrofitException, null, null)
                })
        )
    }

    override fun getTrainers(): ArrayList<NameId> = trainers

    override fun showTitle(msg: String?) {
        batchModel.name = msg?.trim() ?: ""
        isValid()
    }

    override fun getSelectedTrainers(): ArrayList<NameId> = selectedTrainers

    override fun getBatchModel(): BatchBaseModel = batchModel

    override fun showSelectedCourse(course: NameId?) = showCourseSelection(course, true)

    override fun getStartDate(): Calendar? = startDate

    /** Chooses the course (true) or drops it if it is the chosen one (false). */
    override fun showCourseSelection(course: NameId?, `val`: Boolean) {
        if (`val`) this.course = course else if (this.course?.id == course?.id) this.course = null
        isValid()
    }

    override fun getSelectedCourse(): NameId? = course

    override fun showTrainers(trainers: ArrayList<NameId>?) {
        this.trainers = trainers ?: ArrayList()
    }

    override fun getCourses(): ArrayList<NameId> = courses

    override fun showBatchModel(batchBaseModel: BatchBaseModel?) {
        batchModel = batchBaseModel ?: BatchBaseModel()
        isValid()
    }

    override fun showLoading(loading: Boolean) {
        if (loading) mvpView.showProgress() else mvpView.hideProgress4()
    }

    override fun showList(data: ArrayList<NameId>?) {
        courses = data ?: ArrayList()
    }

    override fun isValid(): Boolean {
        val valid = batchModel.name.isNotBlank() && batchModel.batchCode?.matches(CODE) == true &&
            course != null && selectedTrainers.isNotEmpty() && startDate != null
        if (isViewAttached && !creating) mvpView.setButtonsEnabled(valid, false)
        return valid
    }

    override fun showCourse(course: NameId?) = showCourseSelection(course, true)

    override fun getCourse(): NameId? = course

    override fun getBatches(): ArrayList<NameId> = batches

    /** Opens the start date at today when none is chosen yet. */
    override fun showDatePicker() {
        if (startDate == null) showStartDate(Calendar.getInstance())
    }

    override fun showStartDate(calendar: Calendar?) {
        startDate = calendar
        isValid()
    }

    /** Chooses the trainer (true) or drops them (false). */
    override fun showTrainer(trainer: NameId?, `val`: Boolean) {
        selectedTrainers.removeAll { it.id == trainer?.id }
        if (`val` && trainer != null) selectedTrainers.add(trainer)
        isValid()
    }

    override fun showBatches(data: ArrayList<NameId>?) {
        batches = data ?: ArrayList()
    }

    companion object {
        private val CODE = Regex("[A-Za-z0-9]{3,12}")
    }
}
