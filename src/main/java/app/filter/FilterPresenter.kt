/*
 * Pages through one filter's options, PAGE_SIZE at a time, keeping the next offset and whether
 * more pages exist between calls. The view calls fetchFilters with clear set to start over, or
 * unset to load the next page. A successful page advances the offset and is handed to the view. A
 * recoverable error stores the call's arguments in a bundle, and onAuthRefreshed reads them back
 * to repeat it.
 */
package app.filter

import android.os.Bundle
import data.DataManager
import app.filtermodel.GenericFiltersModel
import scheduler.SchedulerProvider
import co.valmera.app.data.network.retrofit.RetrofitException
import co.valmera.app.ui.base.BasePresenter
import javax.inject.Inject

class FilterPresenter<V : FilterListView> @Inject constructor(
    dataManager: DataManager,
    schedulerProvider: SchedulerProvider,
    compositeDisposable: io.reactivex.disposables.CompositeDisposable
) : BasePresenter<V>(
    dataManager, schedulerProvider, compositeDisposable
), FilterContract<V> {
    /**
     * Offset of the next page; it changes only on a clear or after a full page arrives.
     */
    private var offset = 0
    override var isLoading = false
    /**
     * A page shorter than this marks the end of the list.
     */
    private val PAGE_SIZE = 50
    override var canLoadMore = true

    override fun onAuthRefreshed(bundle: Bundle?, apiName: String?) {
        if (apiName == "API_FETCH_FILTER" && bundle != null) {
            // getBoolean gives false when the key is absent, so a replay without it loads the next
            // page.
            val clear = bundle.getBoolean("PARAM_TO_CLEAR")
            val query = bundle.getString("PARAM_QUERY")
            // A missing type id is replayed as null.
            val typeId = if (bundle.containsKey("PARAM_TYPE_ID")) bundle.getInt("PARAM_TYPE_ID") else null
            fetchFilters(clear, query, typeId)
        }
    }

    override fun fetchFilters(clear: Boolean, query: String?, typeId: Int?) {
        // With no view attached nothing is requested, and the offset is not reset even on a clear.
        if (!isViewAttached) return
        if (clear) {
            // A clear resets paging before the request, so the new list starts at offset 0.
            offset = 0
            canLoadMore = true
        }
        view.hideProgress()
        isLoading = true
        // An empty query is sent as null; only the first page is requested with the reset offset.
        compositeDisposable.add(
            dataManager.getGenericFilters(
                dataManager.getAuthToken(),
                typeId, if (query.isNullOrEmpty()) null else query, offset, PAGE_SIZE, "recommend",
                null
            )
                .subscribeOn(schedulerProvider.io())
                .observeOn(schedulerProvider.ui())
                .subscribe({ response: GenericFiltersModel ->
                    if (!isViewAttached) {
                        return@subscribe
                    }
                    // Only the first filter's options are used; a response without them changes
                    // neither the paging state nor the list.
                    if (response.data != null && response.data!!.filters != null && response.data!!.filters!!.size > 0 && response.data!!.filters!!.get(
                            0
                        ).options != null
                    ) {
                        // For example, a first page of 50 options sets offset to 50 with more to
                        // load; a next page of 20 stops paging and leaves offset at 50.
                        if (response.data!!.filters!!.get(0).options!!.size < PAGE_SIZE) canLoadMore =
                            false else {
                            canLoadMore = true
                            offset += PAGE_SIZE
                        }
                        // clear is passed as resetList, so a cleared fetch replaces the view's
                        // list.
                        view.showFilters(clear, response.data!!.filters!!.get(0).options)
                    }
                    view.clearInput()
                    isLoading = false
                }) { throwable: Throwable? ->
                    if (!isViewAttached) {
                        return@subscribe
                    }
                    view.clearInput()
                    isLoading = false
                    val retrofitException =
                        if (throwable is RetrofitException) throwable else null
                    // Errors that are not RetrofitException only clear the input and loading flag.
                    if (retrofitException != null) {
                        // A 406 ends the call without retry.
                        if (retrofitException.getCode() == 406) {
                            return@subscribe
                        } else if (retrofitException.isRecoverable()) {
                            val bundle = Bundle()
                            bundle.putBoolean("PARAM_TO_CLEAR", clear)
                            bundle.putString("PARAM_QUERY", query)
                            // The type id is stored only when present, matching the containsKey
                            // check when the call is replayed.
                            if (typeId != null) {
                                bundle.putInt("PARAM_TYPE_ID", typeId)
                            }
                            handleError(retrofitException, bundle, "API_FETCH_FILTER")
                        }
                    }
                }
        )
    }
}
