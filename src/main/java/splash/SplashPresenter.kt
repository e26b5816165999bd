/*
 * Presenter for the splash screen that adds no behaviour of its own. It passes its data, scheduler
 * and disposable collaborators to BasePresenter and implements SplashView.
 */
package splash

import app.mvp.MvpView
import scheduler.SchedulerProvider
import co.valmera.app.ui.base.BasePresenter
import io.reactivex.disposables.CompositeDisposable
import data.DataManager
import javax.inject.Inject

class SplashPresenter<V : MvpView> @Inject constructor(
    dataManager: DataManager,
    schedulerProvider: SchedulerProvider,
    compositeDisposable: CompositeDisposable) : BasePresenter<V>(dataManager, schedulerProvider, compositeDisposable), SplashView<V> {
}
