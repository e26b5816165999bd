/*
 * Loads paged batch listings and single batch requests through DataManager on the io scheduler and
 * delivers the results on the ui scheduler as Resource values in two LiveData streams.
 * fetchBatches tracks the offset, a more-pages flag and a loading flag that its result handlers
 * clear, and every subscription is added to the injected CompositeDisposable. Failures go to the
 * delegated handleError with a request tag and, for batch requests, a Bundle holding the batch
 * code. onAuthRefreshed uses that tag and Bundle to repeat the matching call.
 */
package batch

import android.os.Bundle
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import co.valmera.app.ValmeraApplication
import co.valmera.app.data.model.base.BaseResponseModel
import co.valmera.app.data.model.base.UserBaseModel
import co.valmera.app.data.model.batchV2.BatchesListingModel
import co.valmera.app.data.model.batchV2.BatchesListingModel.TotalBatchesNew
import co.valmera.app.data.network.retrofit.RetrofitException
import co.valmera.app.ui.base.BaseView
import co.nick.ttqov.R
import data.DataManager
import io.reactivex.disposables.CompositeDisposable
import app.mvp.CommonView
import app.mvp.NetworkErrorWrapper
import app.mvp.Resource
import scheduler.SchedulerProvider
import javax.inject.Inject

class BatchListViewModel @Inject constructor(
    private val dataManager: DataManager,
    private val compositeDisposable: CompositeDisposable,
    private val schedulerProvider: SchedulerProvider,
    private val baseView: BaseView
) : ViewModel(), CommonView by baseView {

    /**
     * The Boolean in the pair is the call's resetSearch flag, so observers can tell a restarted
     * first page from a following page.
     */
    private val batchesLiveData = MutableLiveData<Resource<Pair<TotalBatchesNew, Boolean>>>()
    val batchesData: LiveData<Resource<Pair<TotalBatchesNew, Boolean>>> = batchesLiveData

    private val batchRequestLiveData = MutableLiveData<Resource<BaseResponseModel>>()
    val batchRequestData: LiveData<Resource<BaseResponseModel>> = batchRequestLiveData

    /**
     * Starts false and becomes true only through resetPagination or a full page; callers read it
     * to decide whether to request the next page.
     */
    var isHasMoreBatches: Boolean = false
        private set

    var isLoading: Boolean = false
        private set

    /**
     * Offset sent with the next listing request; it grows by PAGE_SIZE after each full page.
     */
    private var batchOffset: Int = 0

    init {
        // Registers this ViewModel with baseView, which the CommonView delegation and the
        // overrides below forward to.
        baseView.attachView(this)
    }

    fun resetPagination() {
        batchOffset = 0
        isHasMoreBatches = true
    }

    /**
     * Without resetSearch the request continues at the current batchOffset. An organization id of
     * -1 is sent as null.
     */
    fun fetchBatches(resetSearch: Boolean, query: String?, filters: String?) {
        batchesLiveData.value = Resource.loading()
        if (resetSearch) {
            resetPagination()
        }
        isLoading = true
        val token = dataManager.getAccessToken()
        val orgId = if (dataManager.getOrganizationId() != -1) dataManager.getOrganizationId() else null

        compositeDisposable.add(
            dataManager.getBatchListing(token, PAGE_SIZE, batchOffset, query, filters, orgId, 0)
                .subscribeOn(schedulerProvider.io())
                .observeOn(schedulerProvider.ui())
                .subscribe(
                    { response -> onBatchesFetched(resetSearch, response) },
                    { error -> onBatchesError(error) }
                )
        )
    }

    fun fetchBatchRequest(batchId: String?) {
        batchRequestLiveData.value = Resource.loading()
        val token = dataManager.getAccessToken()
        val orgId = if (dataManager.getOrganizationId() != -1) dataManager.getOrganizationId() else null

        compositeDisposable.add(
            dataManager.getBatchRequest(token, batchId, orgId)
                .subscribeOn(schedulerProvider.io())
                .observeOn(schedulerProvider.ui())
                .subscribe(
                    { response -> onBatchRequestSuccess(response) },
                    { error -> onBatchRequestError(batchId, error) }
                )
        )
    }

    override fun onAuthRefreshed(paramBundle: Bundle?, requestType: String?) {
        // These tags must match the methodName strings given to handleError in the two error
        // handlers. A list retry restarts from the first page with an empty query and empty
        // filters.
        if ("Batch_List_API" == requestType) {
            fetchBatches(true, "", "")
        } else if ("Batch_Request_API" == requestType) {
            fetchBatchRequest(paramBundle?.getString("param_batch_code"))
        }
    }

    private fun onBatchesFetched(resetSearch: Boolean, response: BatchesListingModel?) {
        // With PAGE_SIZE 30, a reply of 30 items moves the offset from 0 to 30 and keeps more
        // pages; a reply of 12 clears the flag and leaves the offset. A null list changes neither.
        response?.totalBatches?.batchList?.let {
            if (it.size < PAGE_SIZE) {
                isHasMoreBatches = false
            } else {
                isHasMoreBatches = true
                batchOffset += PAGE_SIZE
            }
        }

        // isLoading is cleared here and on the error path.
        isLoading = false
        // A response without totalBatches is reported as an error carrying the app's generic error
        // message string.
        if (response?.totalBatches != null) {
            batchesLiveData.value = Resource.success(Pair(response.totalBatches, resetSearch))
        } else {
            val msg = ValmeraApplication.getInstance().getString(R.string.error_occured)
            batchesLiveData.value = Resource.error(Error(msg))
        }
    }

    private fun onBatchesError(throwable: Throwable) {
        isLoading = false
        // Errors that are not a RetrofitException become null here, so both the wrapper and
        // handleError receive null.
        val exception = throwable as? RetrofitException
        batchesLiveData.value = Resource.error(NetworkErrorWrapper(exception))
        handleError(exception, null, "Batch_List_API")
    }

    private fun onBatchRequestSuccess(response: BaseResponseModel?) {
        batchRequestLiveData.value = Resource.success(response)
    }

    private fun onBatchRequestError(batchId: String?, throwable: Throwable) {
        val exception = throwable as? RetrofitException
        batchRequestLiveData.value = Resource.error(NetworkErrorWrapper(exception))
        // The batch code is saved so that onAuthRefreshed can repeat this exact request.
        val errorParams = Bundle().apply {
            putString("param_batch_code", batchId)
        }
        handleError(exception, errorParams, "Batch_Request_API")
    }

    // ── CommonView delegate ───────────────────────────────────────────────

    override fun isLocked(): Boolean = baseView.isLocked()

    override fun setProgressVisible(visible: Boolean) = baseView.setProgressVisible(visible)

    override fun isPremium(): Boolean = baseView.isPremium()

    override fun handleError(throwable: RetrofitException?, data: Bundle?, methodName: String?) {
        baseView.handleError(throwable, data, methodName)
    }

    override fun getUser(): UserBaseModel? = baseView.getUser()

    companion object {
        private const val PAGE_SIZE = 30
    }
}
