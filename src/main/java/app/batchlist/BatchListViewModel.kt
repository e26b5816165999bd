/*
 * Loads paged batch lists and checks whether any folder content exists, publishing each outcome as
 * a Resource in LiveData for the screen to observe. It keeps the same offset, hasMore and loading
 * paging state as the presenter variant, with a page size of 30. CommonView calls are delegated to
 * the injected base view, and this object attaches itself to that view when it is built. A failed
 * batch fetch stores its arguments in a Bundle, so a later onAuthRefreshed call with the same tag
 * can repeat the same request.
 */
package app.batchlist

import android.os.Bundle
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import co.valmera.app.ValmeraApplication
import co.valmera.app.data.model.batchV2.BatchesListingModel
import co.valmera.app.data.model.freeresources.MultilevelFolderResponse
import co.valmera.app.data.model.jwplayer.HelpVideoData
import co.valmera.app.data.network.retrofit.RetrofitException
import co.valmera.app.ui.base.BaseView
import co.valmera.app.utils.AppConstants
import co.nick.ttqov.R
import app.ui.view.ViewUtils
import com.google.gson.JsonObject
import io.reactivex.disposables.CompositeDisposable
import data.DataManager
import scheduler.SchedulerProvider
import app.mvp.CommonView
import app.mvp.Resource
import java.util.ArrayList
import javax.inject.Inject

class BatchListViewModel @Inject constructor(
    val dataManager: DataManager, private val compositeDisposable: CompositeDisposable,
    private val schedulerProvider: SchedulerProvider, private val base: BaseView
) : ViewModel(), CommonView by base {

    private var pageOffset: Int = 0
    private var hasMore: Boolean = false
    private var loading: Boolean = false

    init {
        base.attachView(this)
    }

    /**
     * Carries the page of batches paired with clearBatches, so the observer knows whether to
     * replace or append.
     */
    private val batchesLiveData = MutableLiveData<Resource<Pair<BatchesListingModel.TotalBatchesNew, Boolean>>>()
    private val foldersState = MutableLiveData<Resource<Boolean>>()

    fun fetchBatches(clearBatches: Boolean, searchQuery: String?, sortType: String?, parameterI: Int) {
        batchesLiveData.value = Resource.loading()
        // isOnline here returns the guest flag, so guests stop before any request is made.
        if (isOnline()) return

        if (clearBatches) resetPaging()

        loading = true
        compositeDisposable.add(
            dataManager.getBatches(dataManager.accessToken, LIMIT, pageOffset, searchQuery, sortType, null, parameterI)
                .subscribeOn(schedulerProvider.io())
                .observeOn(schedulerProvider.ui())
                .subscribe(
                    { batchResponse -> onBatchesLoaded(clearBatches, batchResponse) },
                    { throwable -> onBatchesError(sortType, clearBatches, searchQuery, parameterI, throwable) })
        )
    }

    /**
     * Asks for the top-level folder listing, first page, sorted by creation time. Only the folder
     * and attachment counts of the reply are read.
     */
    fun checkFolders() {
        foldersState.value = Resource.loading()
        compositeDisposable.add(
            dataManager.getMultilevelFolders(
                dataManager.accessToken,
                0,
                buildBatchQuery(0, 0, null, null, AppConstants.SortBy.CREATED_AT.value, LIMIT, 0)
            )
                .subscribeOn(schedulerProvider.io())
                .observeOn(schedulerProvider.ui())
                .subscribe({ folderModel -> onFolderCheckSuccess(folderModel) }, { error -> onFolderCheckError(error) })
        )
    }

    private fun onFolderCheckSuccess(folderModel: MultilevelFolderResponse) {
        val foldersCount = folderModel.multilevelFolder.foldersCount
        val attachmentsCount = folderModel.multilevelFolder.attachmentsCount
        // True when there is at least one folder or one attachment, and false when both counts are
        // zero.
        foldersState.value = Resource.success(foldersCount > 0 || attachmentsCount > 0)
    }

    /**
     * Errors are reported as a successful false, so observers of the folder state never see an
     * error Resource.
     */
    private fun onFolderCheckError(error: Throwable?) {
        foldersState.value = Resource.success(false)
    }

    fun getFolderCheckState(): LiveData<Resource<Boolean>> {
        return foldersState
    }

    fun getBatchesState(): LiveData<Resource<Pair<BatchesListingModel.TotalBatchesNew, Boolean>>> {
        return batchesLiveData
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

    override fun onAuthRefreshed(argsBundle: Bundle?, type: String?) {
        when (type) {
            TAG_BATCH_LIST_API -> {
                // Without a bundle, nothing is retried.
                if (argsBundle != null) {
                    val clearBatches = argsBundle.getBoolean(ARG_TO_CLEAR)
                    val searchQuery = argsBundle.getString(ARG_SEARCH)
                    val sortType = argsBundle.getString(ARG_SORT_TYPE)
                    // parameterI defaults to 0 when its key is absent, and a missing clear flag
                    // reads as false.
                    val parameterI = argsBundle.getInt(ARG_PARAMETER_I, 0)
                    fetchBatches(clearBatches, searchQuery, sortType, parameterI)
                }
            }
        }
    }

    /**
     * Uses the same paging rule as the presenter: a page of fewer than 30 items ends paging, and a
     * full page adds 30 to the offset.
     */
    private fun onBatchesLoaded(clearBatches: Boolean, batchesModel: BatchesListingModel) {
        batchesModel.totalBatches?.batchList?.let {
            if (it.size < LIMIT) {
                hasMore = false
            } else {
                hasMore = true
                pageOffset += LIMIT
            }
        }
        loading = false
        // A response without totalBatches becomes an error Resource carrying the app's generic
        // error text.
        if (batchesModel.totalBatches != null)
            batchesLiveData.value = Resource.success(Pair(batchesModel.totalBatches, clearBatches))
        else
            batchesLiveData.value = Resource.error(Error(ValmeraApplication.appContext.getString(R.string.error_occurred)))
    }

    private fun onBatchesError(sortType: String?, clearBatches: Boolean, searchQuery: String?, parameterI: Int, throwable: Throwable) {
        batchesLiveData.value = Resource.error(null)
        // These keys are the ones onAuthRefreshed reads back, so a retry repeats the fetch with
        // the same clear flag, search, sort and parameterI.
        val bundle = Bundle()
        bundle.putString(ARG_SORT_TYPE, sortType)
        bundle.putBoolean(ARG_TO_CLEAR, clearBatches)
        bundle.putString(ARG_SEARCH, searchQuery)
        bundle.putInt(ARG_PARAMETER_I, parameterI)
        handleError((throwable as? RetrofitException), bundle, TAG_BATCH_LIST_API)
    }

    /**
     * Integer values and strings go in with addProperty; null arguments are passed as they are.
     */
    private fun buildBatchQuery(
        batchFreeResource: Int?,
        batchId: Int?,
        tags: String?,
        search: String?,
        sortBy: String?,
        limit: Int?,
        offset: Int?
    ): JsonObject {
        // Gson's addProperty stores a null argument as JsonNull, so every key appears in the
        // object even when its value is null.
        val params = JsonObject()
        params.addProperty("batchFreeResource", batchFreeResource)
        params.addProperty("batchId", batchId)
        params.addProperty("tags", tags)
        params.addProperty("search", search)
        params.addProperty("sortBy", sortBy)
        params.addProperty("limit", limit)
        params.addProperty("offset", offset)
        return params
    }

    companion object {
        private const val TAG_BATCH_LIST_API = "Batch_List_API"
        private const val ARG_TO_CLEAR = "To_Clear"
        private const val ARG_SEARCH = "Search"
        private const val ARG_SORT_TYPE = "Sort_Type"
        private const val ARG_PARAMETER_I = "Parameter_i"
        private const val LIMIT = 30
    }

    fun isEmptyStateVisible(): Boolean {
        // True during a free trial, or when folderId and orgId, taken as text, are both non-empty.
        return isFreeTrial() || (ViewUtils.isNotEmpty(dataManager.folderId) && ViewUtils.isNotEmpty(dataManager.orgId.toString()))
    }

    /**
     * These overrides forward to the base view, the same object the class delegation targets.
     */
    override fun isTeacher(): Boolean {
        return base.isTeacher()
    }

    override fun handleError(error: RetrofitException?, argsBundle: Bundle?, type: String?) {
        base.handleError(error, argsBundle, type)
    }

    // The list and its fragment read isOnline as the guest flag (login button, guest banner, no
    // fetch), not the network.
    override fun isOnline(): Boolean {
        return base.isGuest()
    }

    override fun isFreeTrial(): Boolean {
        return base.isFreeTrial()
    }

    override fun isSubscribed(): Boolean {
        return base.isSubscribed()
    }

    override fun getHelpVideos(): ArrayList<HelpVideoData>? {
        return base.getHelpVideos()
    }

    override fun setProgressVisible(isVisible: Boolean) {
        base.setProgressVisible(isVisible)
    }
}
