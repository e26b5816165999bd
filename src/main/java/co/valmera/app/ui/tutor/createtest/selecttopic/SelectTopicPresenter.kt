package co.valmera.app.ui.tutor.createtest.selecttopic

import app.selecttopic.SelectTopicMvpPresenter
import app.selecttopic.TopicsCallback
import co.valmera.app.R
import co.valmera.app.ui.base.BasePresenter
import data.DataManager
import io.reactivex.disposables.CompositeDisposable
import scheduler.SchedulerProvider
import javax.inject.Inject

/** Picking a test's topics: the count of the topics picked, which may not pass the questions still to be set. */
class SelectTopicPresenter<V : TopicsCallback> @Inject constructor(
    dataManager: DataManager,
    schedulerProvider: SchedulerProvider,
    compositeDisposable: CompositeDisposable
) : BasePresenter<V>(dataManager, schedulerProvider, compositeDisposable), SelectTopicMvpPresenter<V> {

    /** Shows [selectedCount]; more topics than [remainingQuestions] (each topic takes a question) shows a message. */
    override fun updateTopicCount(selectedCount: Int, remainingQuestions: Int) {
        if (!isViewAttached) return
        view.showCount(selectedCount)
        if (selectedCount > remainingQuestions) view.showMessage(R.string.select_topic_too_many)
    }
}
