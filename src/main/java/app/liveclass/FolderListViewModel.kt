/*
 * Loads folders for a set of courses one page at a time and publishes each result as a loading,
 * success or error Resource. A call to fetchFolders posts loading, resets paging when asked, and
 * starts a request on the io scheduler. The result is handled on the ui scheduler, where the
 * handlers update the paging fields. The Resource result reaches observers through the folders
 * LiveData. The subscription is held in the injected CompositeDisposable.
 */
package app.liveclass

import android.app.Application
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import data.DataManager
import app.mvp.CommonView
import app.mvp.NetworkErrorWrapper
import app.mvp.Resource
import scheduler.SchedulerProvider
import co.valmera.app.data.model.liveClasses.GlobalFolderDataModel
import co.valmera.app.data.model.liveClasses.GlobalFolderListResponseModel
import co.valmera.app.data.network.retrofit.RetrofitException
import co.valmera.app.ui.base.BaseView
import io.reactivex.disposables.CompositeDisposable
import javax.inject.Inject

class FolderListViewModel @Inject constructor(
    val dataManager: DataManager,
    val compositeDisposable: CompositeDisposable,
    val schedulerProvider: SchedulerProvider,
    val base: BaseView,
    application: Application
):ViewModel(), CommonView by base {

    /**
     * Only this class writes the mutable holder, and observers see it as read-only LiveData.
     */
    private val _folders = MutableLiveData<Resource<GlobalFolderDataModel>>()
    val folders: LiveData<Resource<GlobalFolderDataModel>>
        get() = _folders

    /**
     * Moves forward by pageSize only after a full page.
     */
    var pageOffset = 0
    var hasMore = true
    var pageSize = 20
    var isLoading = false
    var searchQuery : String? = null

    private fun handleFolderListResponse(it: GlobalFolderListResponseModel) {
        isLoading = false
        // When data is null, nothing is posted and paging is left as it was.
        it.data?.let { data ->
            _folders.value = Resource.success(data)
            // A null list counts as 0. With pageSize 20, a page of 20 keeps hasMore true and moves
            // the offset from 0 to 20. A page of 7 sets hasMore to false and leaves the offset
            // unchanged.
            if (data.folderDetailsResult?.size ?: 0 < pageSize) {
                hasMore = false
            } else {
                hasMore = true
                pageOffset += pageSize
            }
        }
    }

    private fun handleFolderListError(e: Throwable) {
        isLoading = false
        // A failure that is not a RetrofitException reaches the wrapper as null.
        _folders.value = Resource.exception(NetworkErrorWrapper(e as? RetrofitException))
    }

    fun fetchFolders(
        refresh : Boolean,
        courseIds: ArrayList<Int>,
        filterId : Int?,
        query : String?
    ) {
        _folders.value = Resource.loading()
        isLoading = true
        // Paging is reset before the request so that a refresh asks for offset 0.
        if (refresh) resetPaging()
        // Inside apply, this is the access token and is passed as the first argument.
        dataManager.getAccessToken().apply {
            // A list prints as [1, 2, 3], which becomes [1,2,3] once the spaces are removed.
            val replace = courseIds.toString().replace(" ", "")
            compositeDisposable.add(
                dataManager.getFolderList(this, replace, filterId, query, pageSize, pageOffset)
                    .subscribeOn(schedulerProvider.io())
                    .observeOn(schedulerProvider.ui())
                    .subscribe(
                        { handleFolderListResponse(it) },
                        { handleFolderListError(it) }
                    )
            )
        }
    }

    /**
     * Leaves isLoading and searchQuery unchanged.
     */
    fun resetPaging() {
        pageOffset = 0
        hasMore = true
    }
}
