package dynamicstore

import android.os.Bundle
import app.mvp.MvpPresenter
import co.valmera.app.data.model.dynamicStore.FetchStoreTabsDataModel
import co.valmera.app.data.network.retrofit.RetrofitException
import co.valmera.app.ui.base.BasePresenter
import com.google.gson.JsonObject
import data.DataManager
import io.reactivex.disposables.CompositeDisposable
import scheduler.SchedulerProvider

/** The dynamic store's tabs: loaded by the store's tab query, kept once loaded. */
interface DynamicStorePresenter<V : DynamicStoreView> : MvpPresenter<V> {
    /** Loads the tabs of [query]; a failure shows the error state with its retry. */
    fun loadContent(savedInstanceState: Bundle?, query: String?)

    /** The store's tab query: its tabs load. */
    fun setTabQuery(query: String?)

    /** The tabs loaded last, or null before they are. */
    fun getStoreData(): FetchStoreTabsDataModel?

    /** Whether anything is downloaded for offline use (the error state then offers the downloads). */
    fun hasDownloads(): Boolean
}

/**
 * Asks the graph endpoint for the tabs with the query and the user's token. A reply with tabs
 * shows them; a reply in maintenance (or without tabs) and a failed call show the error state,
 * naming the maintenance mode when the server gave one.
 */
class DynamicStorePresenterImpl<V : DynamicStoreView>(
    dataManager: DataManager, schedulerProvider: SchedulerProvider, compositeDisposable: CompositeDisposable
) : BasePresenter<V>(dataManager, schedulerProvider, compositeDisposable), DynamicStorePresenter<V> {

    private var storeData: FetchStoreTabsDataModel? = null

    override fun setTabQuery(query: String?) = loadContent(null, query)

    override fun getStoreData(): FetchStoreTabsDataModel? = storeData

    override fun hasDownloads(): Boolean = dataManager.getDownloadCount() > 0

    override fun loadContent(savedInstanceState: Bundle?, query: String?) {
        val body = JsonObject().apply {
            addProperty("query", query)
            add("variables", JsonObject().apply { addProperty("token", dataManager.getAuthToken()) })
        }
        compositeDisposable.add(dataManager.getStoreTabs(body)
            .subscribeOn(schedulerProvider.io())
            .observeOn(schedulerProvider.ui())
            .subscribe({
                if (!isViewAttached) return@subscribe
                val data = it.data
                if (data?.maintenanceMode == null && !data?.tabs.isNullOrEmpty()) {
                    storeData = data
                    view.showTabs(data?.tabs)
                } else view.showError(savedInstanceState, query, data?.maintenanceMode)
            }, {
                if (!isViewAttached) return@subscribe
                val error = it as? RetrofitException
                if (error?.code == 401) handleError(error, null, null)
                else view.showError(savedInstanceState, query, null)
            }))
    }
}
