/*
 * Loads batches page by page for a signed-in user and hands each page to the view, with a flag
 * saying whether it replaces or extends the shown list. The paging state lives in pageOffset,
 * hasMore and loading, which callers read through hasMoreBatches and isLoading to decide when to
 * ask for the next page. Errors go to the base handleError with a tag, and onAuthRefreshed
 * restarts the list from the first page when that tag comes back.
 */
package app.batchlist

import android.os.Bundle
import co.valmera.app.data.model.batchV2.BatchesListingModel
import co.valmera.app.data.network.retrofit.RetrofitException
import co.valmera.app.ui.base.BasePresenter
import io.reactivex.disposables.CompositeDisposable
import data.DataManager
import scheduler.SchedulerProvider
import javax.inject.Inject

class BatchListPresenter<V : BatchListMvpView> @Inject constructor(
    dataManager: DataManager, schedulerProvider: SchedulerProvider,
    compositeDisposable: CompositeDisposable
) : BasePresenter<V>(dataManager, schedulerProvider, compositeDisposable), BatchListMvpPresenter<V> {

    private var pageOffset: Int = 0
    private var hasMore: Boolean = false
    private var loading: Boolean = false

    private fun onBatchesLoaded(clearBatches: Boolean, batchesModel: BatchesListingModel?) {
        if (!isViewAttached) return

        mvpView.clearInput()

        // A page with fewer than LIMIT items ends paging, and a full page moves the offset
        // forward. With LIMIT 30: a call at offset 0 that returns 30 items sets the offset to 30
        // and keeps hasMore true. If the next call returns 12, hasMore turns false and the offset
        // stays 30. A null list changes neither.
        batchesModel?.totalBatches?.batchList?.let {
            if (it.size < LIMIT) {
                hasMore = false
            } else {
                hasMore = true
                pageOffset += LIMIT
            }
        }
        loading = false
        batchesModel?.totalBatches?.let {
            mvpView.showBatches(
                it,
                clearBatches
            )
        }
    }

    private fun onBatchesError(throwable: Throwable) {
        if (!isViewAttached) return

        mvpView.clearInput()
        handleError((throwable as? RetrofitException), null, TAG_BATCH_LIST_API)
    }

    override fun onAuthRefreshed(argsBundle: Bundle?, type: String?) {
        when (type) {
            // Restarts from the first page with empty search and sort strings and parameterI 0,
            // not with the arguments of the failed call.
            TAG_BATCH_LIST_API -> fetchBatches(true, "", "", 0)
        }
    }

    fun hasMoreBatches(): Boolean {
        return hasMore
    }

    fun isLoading(): Boolean {
        return loading
    }

    fun resetPaging() {
        pageOffset = 0
        hasMore = true
    }

    fun fetchBatches(clearBatches: Boolean, searchQuery: String?, sortType: String?, parameterI: Int) {
        // Guests get no request at all. When clearBatches is true, paging is reset first, so a
        // fresh list is fetched from offset 0.
        if (!dataManager.isGuest()) {
            mvpView.hideProgress()
            if (clearBatches) resetPaging()
            loading = true
            compositeDisposable.add(
                dataManager.getBatches(
                    dataManager.getAccessToken(),
                    LIMIT,
                    pageOffset,
                    searchQuery,
                    sortType,
                    null,
                    parameterI
                )
                    .subscribeOn(schedulerProvider.io())
                    .observeOn(schedulerProvider.ui())
                    .subscribe(
                        { batchResponse -> onBatchesLoaded(clearBatches, batchResponse) },
                        { throwable -> onBatchesError(throwable) })
            )
        }
    }

    companion object {
        private const val TAG_BATCH_LIST_API = "Batch_List_API"
        private const val LIMIT = 30
    }
}
