/*
 * An injectable presenter for any MvpView that adds no members: it hands its three dependencies to
 * BasePresenter and implements PresenterView.
 */
package presenter

import app.mvp.MvpView
import data.DataManager
import scheduler.SchedulerProvider
import co.valmera.app.ui.base.BasePresenter
import javax.inject.Inject
import io.reactivex.disposables.CompositeDisposable

class BaseViewPresenter<V : MvpView> @Inject constructor(
    dataManager: DataManager,
    schedulerProvider: SchedulerProvider,
    compositeDisposable: CompositeDisposable

) : BasePresenter<V>(dataManager, schedulerProvider, compositeDisposable), PresenterView<V>
