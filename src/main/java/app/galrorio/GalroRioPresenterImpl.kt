/*
 * Loads tabs through the data manager on the io scheduler and shows them on the ui scheduler,
 * keeping the subscription in the shared composite disposable. If the view is still attached, both
 * outcomes hide progress and clear input. onAuthRefreshed repeats fetchTabs when it receives the
 * API_FETCH_TABS tag.
 */
package app.galrorio

import android.os.Bundle
import scheduler.SchedulerProvider
import co.valmera.app.data.network.retrofit.RetrofitException
import co.valmera.app.ui.base.BasePresenter
import io.reactivex.disposables.CompositeDisposable
import data.DataManager
import javax.inject.Inject

class GalroRioPresenterImpl<V : GalroRioView> @Inject constructor(
    dataManager: DataManager,
    schedulerProvider: SchedulerProvider,
    compositeDisposable: CompositeDisposable
) : BasePresenter<V>(dataManager, schedulerProvider, compositeDisposable), GalroRioPresenter<V> {

    override fun onAuthRefreshed(data: Bundle?, apiTag: String?) {
        if (apiTag == "API_FETCH_TABS") {
            fetchTabs()
        }
    }

    override fun fetchTabs() {
        mvpView.showProgress()

        compositeDisposable.add(dataManager.fetchTabs(dataManager.accessToken)
            .subscribeOn(schedulerProvider.io())
            .observeOn(schedulerProvider.ui())
            .subscribe({
                if (!isViewAttached) {
                    return@subscribe
                }

                mvpView.hideProgress()
                mvpView.clearInput()
                mvpView.showTabs(it.tabsData.tabs)
            }, { t ->
                if (!isViewAttached) {
                    return@subscribe
                }

                mvpView.hideProgress()
                mvpView.clearInput()

                // A 406 RetrofitException shows its server message on the view. Anything else goes
                // to handleError tagged API_FETCH_TABS, the tag that onAuthRefreshed answers. A
                // throwable that is not a RetrofitException reaches handleError as null through
                // the safe cast.
                val e = t as? RetrofitException
                if (e != null && e.code == 406) {
                    mvpView.showTabsError(e.errorMessage)
                } else {
                    handleError(e, null, "API_FETCH_TABS")
                }
            }))
    }
}
