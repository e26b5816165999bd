/*
 * Loads paged lists of folders or tests to import, each into its own LiveData, with paging state
 * kept in public fields that the screen reads and sets. Callers set keyword, searchQuery and
 * testType, then call fetchFolderList or fetchTestList, where true restarts from offset 0. On
 * success, a full page moves pageOffset on by pageSize and sets hasMore, so the next call with
 * false fetches the following page. Both fetches share pageOffset, hasMore and loading, so mixing
 * them without a reset carries one list's offset into the other.
 */
package app.freetest

import android.app.Application
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.mvp.CommonView
import app.mvp.Resource
import co.valmera.app.data.model.freeresources.TestFolderListItem
import co.valmera.app.data.network.retrofit.RetrofitException
import co.valmera.app.ui.base.BaseView
import data.DataManager
import io.reactivex.disposables.CompositeDisposable
import scheduler.SchedulerProvider
import javax.inject.Inject

class ImportTestViewModel @Inject constructor(
    private val dataManager: DataManager,
    private val compositeDisposable: CompositeDisposable,
    private val schedulerProvider: SchedulerProvider,
    private val base: BaseView,
    application: Application
) : ViewModel(), CommonView by base {

    private val folderListLiveData = MutableLiveData<Resource<ArrayList<TestFolderListItem>>>()
    private val testListLiveData = MutableLiveData<Resource<ArrayList<TestFolderListItem>>>()
    /**
     * Sent as the request offset, and changed only by a full successful page or by resetPaging.
     */
    var pageOffset: Int = 0
    /**
     * Starts false, so nothing reports more pages until resetPaging or a full page sets it true.
     */
    var hasMore: Boolean = false
    var pageSize: Int = 20
    /**
     * Set true before each request and false in both callbacks, so it is false again whether the
     * call succeeds or fails.
     */
    var loading: Boolean = false
    var keyword: String? = null
    var testType: Int? = null
    var searchQuery: String? = null
    var preloaded: Boolean = false

    init {
        base.attachView(this)
    }

    fun getFolderList(): LiveData<Resource<ArrayList<TestFolderListItem>>> = folderListLiveData

    fun getTestList(): LiveData<Resource<ArrayList<TestFolderListItem>>> = testListLiveData

    fun fetchFolderList(loadOnReset: Boolean) {
        folderListLiveData.setValue(Resource.loading())
        loading = true
        // The reset must come before the request is built so that it is sent with offset 0.
        if (loadOnReset) resetPaging()
        compositeDisposable.add(
            dataManager.getImportTestList(
                dataManager.getAccessToken(),
                keyword.orEmpty(),
                pageSize,
                pageOffset,
                searchQuery
            )
                .subscribeOn(schedulerProvider.io())
                .observeOn(schedulerProvider.ui())
                .subscribe(
                    {
                        loading = false
                        // With pageSize 20 and offset 0, a page of 20 gives hasMore true and
                        // offset 20, while 7 items give hasMore false and leave the offset at 0. A
                        // null list changes neither.
                        it.responseData?.testFolderList?.let {
                            // A full page means more items may follow, so move the offset on
                            hasMore =
                                (it.size >= pageSize).also { if (it) pageOffset += pageSize }
                        }
                        // When responseData or the list is null, nothing is posted, so observers
                        // stay on the loading value.
                        it.responseData?.testFolderList?.let {
                            folderListLiveData.setValue(Resource.success(it))
                        }
                    },
                    { throwable ->
                        loading = false
                        // Error carries no data, so observers get only the state.
                        folderListLiveData.setValue(Resource.error(null))
                        if (throwable is RetrofitException) handleError(
                            throwable,
                            null,
                            "IMPORT_TEST_LIST_API"
                        )
                    })
        )
    }

    fun fetchTestList(loadOnReset: Boolean) {
        testListLiveData.setValue(Resource.loading())
        loading = true
        if (loadOnReset) resetPaging()
        compositeDisposable.add(
            dataManager.getDiyBatchTestList(
                dataManager.getAccessToken(), keyword.orEmpty(),
                pageSize,
                pageOffset,
                searchQuery,
                1,
                testType
            )
                .subscribeOn(schedulerProvider.io())
                .observeOn(schedulerProvider.ui())
                .subscribe(
                    {
                        loading = false
                        // Same paging rule as the folder fetch, with the same shared offset.
                        it.responseData?.testFolderList?.let {
                            // A full page means more items may follow, so move the offset on
                            hasMore =
                                (it.size >= pageSize).also { if (it) pageOffset += pageSize }
                        }
                        // Unlike the folder fetch, a missing list here posts an error instead of
                        // leaving loading in place.
                        it.responseData?.testFolderList?.let {
                            testListLiveData.setValue(Resource.success(it))
                        } ?: testListLiveData.setValue(Resource.error(null))
                    },
                    { throwable ->
                        loading = false
                        testListLiveData.setValue(Resource.error(null))
                        if (throwable is RetrofitException) handleError(
                            throwable,
                            null,
                            "IMPORT_DIY_BATCH_TEST_API"
                        )
                    })
        )
    }
    /**
     * Public so the screen can restart paging. hasMore is set true so a caller checking it before
     * fetching will load the first page.
     */
    fun resetPaging() {
        pageOffset = 0
        hasMore = true
    }
}
