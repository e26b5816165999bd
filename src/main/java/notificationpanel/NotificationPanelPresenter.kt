/*
 * Keeps one paging cursor shared by every fetch: offset counts the rows already received, moreData
 * says whether the last page was full, and loading is raised at each fetch and lowered by an error
 * or by setLoading. Each request runs on the io scheduler, and its result is handled on the ui
 * scheduler. markAllAsRead starts a fresh fetch of the received tab once the server confirms.
 */
package notificationpanel

import co.valmera.app.data.model.base.UserBaseModel
import co.valmera.app.data.network.retrofit.RetrofitException
import co.valmera.app.ui.base.BasePresenter
import data.DataManager
import io.reactivex.disposables.CompositeDisposable
import scheduler.SchedulerProvider
import javax.inject.Inject

/**
 * Pages of PAGE_SIZE notifications of one type from the server; a page shorter than that is the
 * last. Marking as read changes the server's copy; the screen fetches the list again.
 */
class NotificationPanelPresenter<V : MvpView> @Inject constructor(
    dataManager: DataManager,
    schedulerProvider: SchedulerProvider,
    compositeDisposable: CompositeDisposable
) : BasePresenter<V>(dataManager, schedulerProvider, compositeDisposable), Presenter<V> {

    /**
     * Rows received so far for the current type; it is sent as the start of the next page.
     */
    private var offset = 0
    private var loading = false
    private var moreData = true

    override fun fetchNotifications(refresh: Boolean, type: String?) {
        // A refresh restarts at the first row and expects more pages until a short page arrives.
        if (refresh) {
            offset = 0
            moreData = true
        }
        loading = true
        compositeDisposable.add(
            dataManager.getNotifications(dataManager.getAccessToken() ?: "", PAGE_SIZE, offset, type, null)
                .subscribeOn(schedulerProvider.io())
                .observeOn(schedulerProvider.ui())
                .subscribe({ response ->
                    val page = response.data?.notificationResponseList ?: arrayListOf()
                    // E.g. a full 20-row page moves offset from 0 to 20 and keeps moreData true; a
                    // 7-row page then moves it to 27 and sets moreData false.
                    offset += page.size
                    moreData = page.size >= PAGE_SIZE
                    // With no view attached the page is not shown, but offset and moreData have
                    // still advanced.
                    if (isViewAttached) {
                        view.hideProgress()
                        view.onNotificationsLoaded(refresh, response.data)
                    }
                }, { error ->
                    loading = false
                    // An error that is not a RetrofitException reaches handleError as null,
                    // because of the as? cast.
                    handleError(error as? RetrofitException)
                })
        )
    }

    override fun markNotificationAsRead(notificationId: String?) {
        // A null id sends no request.
        val id = notificationId ?: return
        compositeDisposable.add(
            dataManager.markNotificationRead(dataManager.getAccessToken() ?: "", id)
                .subscribeOn(schedulerProvider.io())
                .observeOn(schedulerProvider.ui())
                .subscribe({}, { handleError(it as? RetrofitException) })
        )
    }

    override fun markAllAsRead() {
        compositeDisposable.add(
            dataManager.markAllNotificationsRead(dataManager.getAccessToken() ?: "")
                .subscribeOn(schedulerProvider.io())
                .observeOn(schedulerProvider.ui())
                .subscribe({
                    // Refreshing from offset 0 replaces the received list, so the rows come back
                    // with their new read state.
                    if (isViewAttached) view.hideProgress()
                    fetchNotifications(true, "RECEIVED")
                }, { handleError(it as? RetrofitException) })
        )
    }

    override fun getLoggedInUser(): UserBaseModel? = dataManager.getUser()

    /** Help videos show unless the organisation turned them off. */
    override fun isHelpVideoEnabled(): Boolean = !dataManager.getHelpVideos().isNullOrEmpty()

    override fun isLoading(): Boolean = loading

    override fun setLoading(loading: Boolean) {
        this.loading = loading
    }

    override fun hasMoreData(): Boolean = moreData

    companion object {
        const val PAGE_SIZE = 20
    }
}
