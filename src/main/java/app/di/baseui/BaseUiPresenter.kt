package app.di.baseui

import androidx.lifecycle.ViewModel
import co.valmera.app.ui.base.BaseView
import data.DataManager
import io.reactivex.disposables.CompositeDisposable
import scheduler.SchedulerProvider

/**
 * The plainest view model of a screen's common UI, built by [BaseUiPresenterFactory]: it hands its
 * errors, progress and auth refreshes to [base], and its calls end with it.
 */
class BaseUiPresenter(
    val dataManager: DataManager,
    val compositeDisposable: CompositeDisposable,
    val schedulerProvider: SchedulerProvider,
    val base: BaseView
) : ViewModel() {

    override fun onCleared() {
        compositeDisposable.clear()
    }
}
