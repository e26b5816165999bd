package app.ui.tracking

import co.valmera.app.ui.base.BasePresenter
import data.DataManager
import io.reactivex.disposables.CompositeDisposable
import scheduler.SchedulerProvider
import javax.inject.Inject

/**
 * Plain implementation of [TrackingMvpPresenter] on top of [BasePresenter].
 *
 * It adds no behaviour of its own.
 */
class BaseTrackingPresenter<V : app.mvp.MvpView> @Inject constructor(
    dataManager: DataManager,
    schedulerProvider: SchedulerProvider,
    compositeDisposable: CompositeDisposable
) : BasePresenter<V>(dataManager, schedulerProvider, compositeDisposable), TrackingMvpPresenter<V>
