package co.valmera.app.ui.tutor.testdetails

import app.testperformance.TestPerformanceView
import app.testperformance.TestStatsView
import co.valmera.app.data.model.base.TestBaseModel
import co.valmera.app.data.model.tests.TestSections
import co.valmera.app.data.model.tests.stats.StudentMarks
import co.valmera.app.data.network.retrofit.RetrofitException
import co.valmera.app.ui.base.BasePresenter
import co.valmera.app.utils.AppConstants
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import data.DataManager
import io.reactivex.disposables.CompositeDisposable
import scheduler.SchedulerProvider
import javax.inject.Inject

/**
 * The tutor's marks and results of one batch test: pages of the students' marks with the test's
 * stats, and saving the marks of the rows the tutor changed.
 */
class TestPerformancePresenter<V : TestStatsView> @Inject constructor(
    dataManager: DataManager,
    schedulerProvider: SchedulerProvider,
    compositeDisposable: CompositeDisposable
) : BasePresenter<V>(dataManager, schedulerProvider, compositeDisposable), TestPerformanceView<V> {

    /** The test shown (set with its sections by [onSectionsLoaded]). */
    var test: TestBaseModel? = null
        private set
    private var sections = ArrayList<TestSections>()
    /** The marks loaded so far, in list order. */
    val marks = ArrayList<StudentMarks>()

    /** The test (and the sections each student is marked in) the screen shows. */
    override fun onSectionsLoaded(sectionSize: Int, sectionsArrayList: ArrayList<TestSections>, position: Int, examResultItem: TestBaseModel) {
        test = examResultItem
        sections = ArrayList(sectionsArrayList.take(sectionSize))
    }

    /** Loads page [page] (of [PAGE_SIZE]) of the test's marks; [search] set sorts by name. */
    override fun onTestLoaded(page: Int, search: String?, clearList: Boolean, duration: Int) {
        val id = test?.id ?: return
        if (!isViewAttached) return
        view.setLoading(true)
        view.showProgress()
        compositeDisposable.add(dataManager.getBatchStats(id, PAGE_SIZE, page * PAGE_SIZE, search)
            .subscribeOn(schedulerProvider.io())
            .observeOn(schedulerProvider.ui())
            .subscribe({ model ->
                if (!isViewAttached) return@subscribe
                view.setLoading(false)
                view.hideProgress()
                view.hideStatsProgress()
                val stats = model.batchStats ?: return@subscribe view.onDataEmpty()
                if (clearList) marks.clear()
                stats.studentMarks.forEach { if (it.sectionsList.isEmpty()) it.sectionsList = ArrayList(sections.map { s -> s.copy() }) }
                marks.addAll(stats.studentMarks)
                view.showBatchStats(stats)
                if (marks.isEmpty()) view.onDataEmpty() else view.onDataLoaded()
            }, { showFailure(it) }))
    }

    /** A section's marks of the student at [position]. */
    override fun onMarksUpdated(position: Int, secid: String?, marks: Int) {
        val student = this.marks.getOrNull(position) ?: return
        student.sectionsList.firstOrNull { it.sectionId == secid }?.scoredMarks = marks.toDouble()
    }

    override fun isPresent(position: Int): Boolean = marks.getOrNull(position)?.isPresent == AppConstants.ApiValue.YES.value

    /**
     * Saves the marks of the rows at [selectedPositions] (present with their marks, else absent),
     * then loads the first page again; nothing changed shows a message instead.
     */
    override fun onStudentMarksLoaded(page: Int, totalCount: Int, studentMarksArrayList: ArrayList<StudentMarks>, showLeaderboard: Boolean, selectedPositions: HashSet<Int>, duration: Int) {
        val id = test?.id ?: return
        if (!isViewAttached) return
        val students = JsonArray()
        selectedPositions.sorted().mapNotNull { studentMarksArrayList.getOrNull(it) }.forEach { m ->
            val row = JsonObject()
            row.addProperty("studentId", m.studentId)
            val present = m.marks != null && m.isPresent != AppConstants.ApiValue.NO.value
            if (present && m.marks!! < 0f) return@forEach // a mark the screen refused (-1) is not sent
            row.addProperty("isPresent", if (present) AppConstants.ApiValue.YES.value else AppConstants.ApiValue.NO.value)
            row.addProperty("marks", if (present) m.marks else null)
            students.add(row)
        }
        if (students.size() == 0) return view.showMessage(co.valmera.app.R.string.test_marks_unchanged)
        val body = JsonObject()
        body.addProperty("batchTestId", id)
        body.add("students", students)
        view.showProgress()
        compositeDisposable.add(dataManager.updateBatchTestStats(body)
            .subscribeOn(schedulerProvider.io())
            .observeOn(schedulerProvider.ui())
            .subscribe({ response ->
                if (!isViewAttached) return@subscribe
                view.hideProgress()
                if (response.message.isNotEmpty()) view.showMessage(response.message)
                onTestLoaded(0, null, true, duration)
            }, { showFailure(it) }))
    }

    private fun showFailure(throwable: Throwable) {
        if (!isViewAttached) return
        view.setLoading(false)
        view.hideStatsProgress()
        val error = throwable as? RetrofitException
        if (error != null) handleError(error, null, null) else {
            view.hideProgress()
            view.onError(throwable.message ?: "")
        }
    }

    companion object {
        const val PAGE_SIZE = 20
    }
}
