/*
 * Loads paged lists of free tests for tutors and students, deletes tests and folders, and fetches
 * a test's attempt link, publishing each result through LiveData as a loading, success or error
 * Resource. Each request goes through DataManager with the stored access token, runs on the
 * scheduler provider's io scheduler and is delivered on its ui scheduler, and every subscription
 * is kept in the shared CompositeDisposable. Both listings read the same filters, search query and
 * paging fields, and a full page moves the shared offset forward. Typed search text is debounced
 * and stored before searchTriggered fires, so a reload that follows uses the new query. Failures
 * go to handleError with an action tag and extras, and onAuthRefreshed takes those same tags and
 * keys to repeat the call.
 */
package freetest

import android.os.Bundle
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import app.mvp.CommonView
import app.mvp.Resource

import scheduler.SchedulerProvider

import co.valmera.app.data.model.base.BaseResponseModel
import co.valmera.app.data.model.freeresources.FreeTestResponseModel
import co.valmera.app.data.model.freeresources.ResponseData
import co.valmera.app.data.model.student.TestLinkModel
import co.valmera.app.data.network.retrofit.RetrofitException
import co.valmera.app.ui.base.BaseView

import app.ui.view.ViewUtils

import data.DataManager

import java.util.concurrent.TimeUnit

import javax.inject.Inject
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.subjects.PublishSubject
import io.reactivex.schedulers.Schedulers
import io.reactivex.android.schedulers.AndroidSchedulers

/**
 * CommonView calls not defined here are delegated to base, which init binds to this ViewModel.
 */
class FreeTestViewModel @Inject constructor(
    val dataManager: DataManager,
    private val compositeDisposable: CompositeDisposable,
    private val schedulerProvider: SchedulerProvider,
    val base : BaseView
) : ViewModel(), CommonView by base {

    /**
     * Set only by the listing handlers: true when the last page came back full, false when it came
     * back short.
     */
    var hasMore = false
    var loading = false
    /**
     * Start index of the next page, e.g. 0, then 20 after a full page of 20.
     */
    var offset = 0
    var pageSize = 20
    /**
     * These filters are passed to the listing requests exactly as stored, including null.
     */
    private var categoryFilter: String? = null
    private var subjectFilter: String? = null
    private var searchQuery: String? = null
    /**
     * Lazy, but the subscription made during init creates it as soon as the ViewModel is built.
     */
    val searchPublisher: PublishSubject<String> by lazy { PublishSubject.create() }

    /**
     * Each result has a private mutable holder and a public read-only view, so only this class can
     * post values.
     */
    private val _tutorListing  = MutableLiveData<Resource<ResponseData>>()
    val tutorListing: LiveData<Resource<ResponseData>> get() = _tutorListing

    private val _studentListing  = MutableLiveData<Resource<ResponseData>>()
    val studentListing: LiveData<Resource<ResponseData>> get() = _studentListing

    private val _deleteTestResult = MutableLiveData<Resource<BaseResponseModel>>()
    val deleteTestResult: LiveData<Resource<BaseResponseModel>> get() = _deleteTestResult

    private val _deleteFolderResult = MutableLiveData<Resource<BaseResponseModel>>()
    val deleteFolderResult: LiveData<Resource<BaseResponseModel>> get() = _deleteFolderResult

    /**
     * Only ever set to true, so observers react to each new emission and not to a change of value.
     */
    private val _searchTriggered = MutableLiveData<Boolean>()
    val searchTriggered: LiveData<Boolean> get() = _searchTriggered

    /**
     * A success here can carry null when the response has no test link or no URL.
     */
    private val _shareLinkResult = MutableLiveData<Resource<String?>>()
    val shareLinkResult: LiveData<Resource<String?>> get() = _shareLinkResult


    /**
     * Binds base first and then starts the debounced search stream.
     */
    init {
        base.attachView(this)
        observeSearchQuery()
    }

    /**
     * Both the teacher check and the free-trial check must pass.
     */
    private fun isTeacherWithFreeTrial(): Boolean {
       return (isTeacher() && isFreeTrial())
    }
    /**
     * Both the free-tests flag and the student-tests flag must pass ViewUtils.isEnabled.
     */
    private fun isUserStudent(): Boolean {
        return (ViewUtils.isEnabled(dataManager.getFreeTestsEnabled()) &&
                ViewUtils.isEnabled(dataManager.getStudentTestsEnabled()))
    }

    /** A tutor given no permission map (the organisation's own tutor, not staff with granted permissions) manages everything. */
    fun hasFullAccess(): Boolean = isTeacher() && dataManager.getPermissionMap() == null

    /**
     * Access is granted if either the teacher-trial rule or the two-flag rule holds.
     */
    fun canUseFreeTests(): Boolean {
        return isTeacherWithFreeTrial() || isUserStudent()
    }

    fun getCategoryFilter(): String? {
        return categoryFilter
    }

    fun getSearchQuery(): String? {
        return searchQuery
    }

    /**
     * Offset is left as it is, so resetPagination is needed for a reload to start again from the
     * first page.
     */
    fun setCategoryFilter(cat: String?) {
        categoryFilter = cat
    }

    fun setSubjectFilter(sub: String?) {
        subjectFilter = sub
    }

    /**
     * Only text that is followed by 750 ms without new input gets through: typing "ab" and then
     * "abc" within that window yields only "abc". The result is delivered on the main thread,
     * where LiveData values can be set directly.
     */
    fun observeSearchQuery() {
        compositeDisposable.add(
            searchPublisher
                .debounce(750L, TimeUnit.MILLISECONDS)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                    { onSearchDebounced(it) },
                    Throwable::printStackTrace
                )
        )
    }
    private fun onSearchDebounced(query: String?) {
        // Stored before the trigger fires, so an observer that reloads on the trigger already
        // reads this query.
        searchQuery = query
        _searchTriggered.value = true
    }

    /**
     * Returns to the first page, with offset 0 and the page size of 20.
     */
    fun resetPagination() {
        offset = 0
        pageSize = 20
        hasMore = false
        loading = false
    }

    // Repeats the request that failed, identified by its tag and extras.
    override fun onAuthRefreshed(extras: Bundle?, actionTag: String?) {
        when (actionTag) {
            "ATTEMPT_API" -> {
                // The attempt-link and folder cases are skipped when their id is missing, while
                // the test-delete case is repeated even with a null id. Unknown tags do nothing.
                extras?.getString("SHARED_TEST_ID")?.let { loadSharedTest(it) }
            }
            "DELETE_API_FOLDER" -> {
                extras?.getString("DELETE_FOLDER_ID")?.let { deleteFolder(it) }
            }
            "DELETE_API_TEST" -> {
                deleteTest(extras?.getString("DELETE_TEST_ID"))
            }
            "LISTING_API_TUTOR" -> {
                // Listings are repeated with the current filters and offset.
                loadTutorListing()
            }
            "LISTING_API_STUDENT" -> {
                loadStudentListing()
            }
        }
    }

    /**
     * Posts loading, then requests one page. A success replaces the LiveData value with that page
     * alone, with no merging of earlier pages.
     */
    fun loadTutorListing() {
        _tutorListing.value = Resource.loading()

        compositeDisposable.add(
            dataManager.getTutorFreeTests(
                dataManager.getAccessToken(),
                categoryFilter,
                pageSize,
                offset,
                searchQuery,
                subjectFilter
            )
                .subscribeOn(schedulerProvider.io())
                .observeOn(schedulerProvider.ui())
                .subscribe(
                    { handleTutorListingResponse(it) },
                    { handleTutorListingError(it) }
                )
        )
    }

    /**
     * Same flow as the tutor listing, with the student id added, and it shares the same offset and
     * hasMore.
     */
    fun loadStudentListing() {
        _studentListing.value = Resource.loading()

        compositeDisposable.add(
            dataManager.getStudentFreeTests(
                dataManager.getAccessToken(),
                categoryFilter,
                dataManager.getStudentId(),
                pageSize,
                offset,
                searchQuery,
                subjectFilter
            )
                .subscribeOn(schedulerProvider.io())
                .observeOn(schedulerProvider.ui())
                .subscribe(
                    { handleStudentListingResponse(it) },
                    { handleStudentListingError(it) }
                )
        )
    }

    // A test is deleted by marking it as removed.
    fun deleteTest(testId: String?) {
        // The request body is only isRemoved=true, and the id is passed on unchanged, even when
        // null.
        _deleteTestResult.value = Resource.loading()

        compositeDisposable.add(
            dataManager.updateFreeTest(
                dataManager.getAccessToken(),
                testId,
                buildRemovedFilterRequest()
            )
                .subscribeOn(schedulerProvider.io())
                .observeOn(schedulerProvider.ui())
                .subscribe(
                    { handleTestDeleteResponse(it) },
                    { handleTestDeleteError(testId,it) }
                )
        )
    }

    fun deleteFolder(folderId: String) {
        // The folder id is sent in a folderIds array in the request body.
        _deleteFolderResult.value = Resource.loading()

        compositeDisposable.add(
            dataManager.deleteFreeTestFolders(
                dataManager.getAccessToken(),
                buildFolderRequest(folderId)
            )
                .subscribeOn(schedulerProvider.io())
                .observeOn(schedulerProvider.ui())
                .subscribe(
                    { handleFolderDeleteResponse(it) },
                    { handleFolderDeleteError(folderId,it) }
                )
        )
    }

    fun loadSharedTest(sharedTestId: String) {
        // Sends the shared test id together with the student id. A success carries only the link
        // URL.
        _shareLinkResult.value = Resource.loading()
        compositeDisposable.add(
            dataManager.getFreeTestAttemptLink(
                dataManager.getAccessToken(),
                sharedTestId,
                dataManager.getStudentId()
            )
                .subscribeOn(schedulerProvider.io())
                .observeOn(schedulerProvider.ui())
                .subscribe(
                    { handleShareLinkResponse(it) },
                    { handleShareLinkError(sharedTestId,it) }
                )
        )
    }

    private fun handleTutorListingResponse(response: FreeTestResponseModel) {
        // With pageSize 20, a list of 20 sets hasMore and moves offset from 0 to 20, while a list
        // of 7 clears hasMore and leaves offset unchanged. A null list changes neither.
        response.responseData?.testFolderList?.let {
            if (it.size >= pageSize) {
                hasMore = true
                offset+= pageSize
            }
            else {
                hasMore = false
            }
        }
        // When responseData is null, no success is posted, so the LiveData stays at loading.
        response.responseData?.let { responseData ->
            _tutorListing.value = Resource.success(responseData)
        }
    }

    private fun handleTutorListingError(throwable: Throwable) {
        // Posts an error with no data, then passes the throwable as a RetrofitException, or as
        // null if it is some other type. The tag lets onAuthRefreshed repeat the listing.
        _tutorListing.value = Resource.error(null)
        handleError(
            throwable as? RetrofitException,
            null,
            "LISTING_API_TUTOR"
        )
    }

    private fun handleStudentListingResponse(response: FreeTestResponseModel) {
        response.responseData?.testFolderList?.let {
            if (it.size >= pageSize) {
                hasMore = true
                offset+= pageSize
            } else {
                hasMore = false
            }
        }
        response.responseData?.let { responseData ->
            _studentListing.value = Resource.success(responseData)
        }
    }

    private fun handleStudentListingError(throwable: Throwable) {
        _studentListing.value = Resource.error(null)
        handleError(
            throwable as? RetrofitException,
            null,
            "LISTING_API_STUDENT"
        )
    }

    private fun handleTestDeleteResponse(response: BaseResponseModel) {
        _deleteTestResult.value = Resource.success(response)
    }

    private fun handleTestDeleteError(testId: String?,throwable: Throwable) {
        _deleteTestResult.value = Resource.error(null)
        // The id goes under the key that onAuthRefreshed reads back to repeat the delete.
        val extras = Bundle().apply {
            putString("DELETE_TEST_ID", testId)
        }
        handleError(throwable as? RetrofitException, extras, "DELETE_API_TEST")
    }

    private fun handleFolderDeleteResponse(response: BaseResponseModel) {
        _deleteFolderResult.value = Resource.success(response)
    }

    private fun handleFolderDeleteError(folderId: String, throwable: Throwable) {
        _deleteFolderResult.value = Resource.error(null)
        // Same key as the one read in onAuthRefreshed for the folder-delete repeat.
        val extras = Bundle().apply {
            putString("DELETE_FOLDER_ID", folderId)
        }
        handleError(throwable as? RetrofitException, extras, "DELETE_API_FOLDER")
    }


    private fun handleShareLinkResponse(response: TestLinkModel) {
        // Both testLink and its url may be null, which gives a success with null.
        _shareLinkResult.value = Resource.success(response.testLink?.url)
    }

    private fun handleShareLinkError(sharedTestId: String, throwable: Throwable) {
        _shareLinkResult.value = Resource.error(null)
        // Keeps the shared test id so the attempt-link request can be repeated after the auth
        // refresh.
        val extras = Bundle().apply {
            putString("SHARED_TEST_ID", sharedTestId)
        }
        handleError(throwable as? RetrofitException, extras, "ATTEMPT_API")
    }

    /**
     * Builds {"folderIds": [folderId]} with a single entry.
     */
    private fun buildFolderRequest(folderId: String): com.google.gson.JsonObject {
        return com.google.gson.JsonObject().apply {
            add("folderIds", com.google.gson.JsonArray().apply {
                add(folderId)
            })
        }
    }


    companion object {
        private const val JSON_IS_REMOVED = "isRemoved"
    }

    private fun buildRemovedFilterRequest(): com.google.gson.JsonObject {
        // Builds {"isRemoved": true}, which updateFreeTest sends as its only change.
        return com.google.gson.JsonObject().apply {
            addProperty(JSON_IS_REMOVED, true)
        }
    }
}
