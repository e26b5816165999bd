package co.valmera.app.ui.tutor.batchdetails.homework.detail

import app.tutor.homework.HomeworkDetailMvpView
import app.tutor.homework.HomeworkDetailView
import co.valmera.app.ui.base.BasePresenter
import data.DataManager
import io.reactivex.disposables.CompositeDisposable
import scheduler.SchedulerProvider

/**
 * The tutor's homework detail: only a tutor edits and reviews homework; a status code or a review
 * (answer and solution, with the score when one was given) is written on the screen's status line.
 */
class HomeworkDetailPresenter<V : HomeworkDetailMvpView>(
    dataManager: DataManager,
    schedulerProvider: SchedulerProvider,
    compositeDisposable: CompositeDisposable
) : BasePresenter<V>(dataManager, schedulerProvider, compositeDisposable), HomeworkDetailView<V> {

    override fun isEditable(): Boolean = isTeacher()

    override fun isReviewMode(): Boolean = isTeacher()

    override fun showReviewResult(scoreSubmitted: Boolean, totalScore: Int, ansContent: String?, solContent: String?) {
        if (!isViewAttached) return
        val score = if (scoreSubmitted) " · $totalScore" else ""
        view.showStatusText(listOfNotNull(ansContent, solContent).joinToString(" / ") + score)
    }

    override fun showStatus(statusCode: Int) {
        if (!isViewAttached) return
        view.showStatusText(STATUSES.getOrElse(statusCode) { STATUSES[0] })
    }

    override fun showMessage(status: Int, msg: String?) {
        if (!isViewAttached || msg == null) return
        if (status == 0) view.showSnackbar(msg) else view.showStatusText(msg)
    }

    companion object {
        private val STATUSES = listOf("Pending", "Submitted", "Approved")
    }
}
