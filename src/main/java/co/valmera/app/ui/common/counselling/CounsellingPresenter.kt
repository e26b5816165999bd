/*
 * Runs one paged request with the user's access token and hands the resulting model to the view as
 * the chosen entry, hiding progress first.
 */
package co.valmera.app.ui.common.counselling

import co.valmera.app.data.network.retrofit.RetrofitException
import co.valmera.app.ui.base.BasePresenter
import counselling.CounsellingView
import counsellingui.CounsellingMvpPresenter
import data.DataManager
import io.reactivex.disposables.CompositeDisposable
import scheduler.SchedulerProvider
import javax.inject.Inject

/** Loads the counselling entry (the changemakers) for [CounsellingActivity]; a failure shows as the base presenter shows it. */
class CounsellingPresenter<V : CounsellingView> @Inject constructor(
    dataManager: DataManager,
    schedulerProvider: SchedulerProvider,
    compositeDisposable: CompositeDisposable
) : BasePresenter<V>(dataManager, schedulerProvider, compositeDisposable), CounsellingMvpPresenter<V> {

    override fun getChangemakersList(limit: Int, offset: Int) {
        // Without an attached view no request is sent and no progress is shown.
        if (!isViewAttached) return
        view.showProgress()
        compositeDisposable.add(dataManager.getChangemakersList(dataManager.getAccessToken(), limit, offset)
            .subscribeOn(schedulerProvider.io())
            .observeOn(schedulerProvider.ui())
            .subscribe({ model ->
                if (!isViewAttached) return@subscribe
                // Progress is hidden only on success, after checking that the view is still
                // attached.
                view.hideProgress()
                view.onCounsellingSelected(model)
            }, { handleError(it as? RetrofitException, null, null) }))
    }
}
