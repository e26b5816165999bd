/*
 * Loads paged notice history for a batch or a course and sends accept or reject decisions,
 * exposing each result as a Resource through its own LiveData. Both loads share loadedCount,
 * pageSize, hasMore and searchQuery, so each request asks for pageSize items from the current
 * position and each full page moves that position on; resetPagination must run before starting a
 * different list. Failed loads go to base's handleError with a Bundle holding the id, and
 * onAuthRefreshed reads that Bundle back to repeat the matching load. groupNoticesByDate then
 * turns a page into the display list by inserting date header items.
 */
package notice.history.ui

import android.app.Application
import android.os.Bundle
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.mvp.CommonView
import app.mvp.NetworkErrorWrapper
import app.mvp.Resource
import app.ui.view.AppUtils
import app.ui.view.DateConstants
import data.DataManager
import co.valmera.app.data.model.base.BaseResponseModel
import co.valmera.app.data.model.jwplayer.HelpVideoData
import co.valmera.app.data.model.login_signup_otp.OrganizationDetails
import co.valmera.app.data.model.notices.history.AnnouncementHistoryData
import co.valmera.app.data.model.notices.history.NoticeHistoryItem
import co.valmera.app.data.model.notices.history.NoticeHistoryModel
import co.valmera.app.data.network.retrofit.RetrofitException
import co.valmera.app.ui.base.BaseView
import scheduler.SchedulerProvider
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import rebus.permissionutils.PermissionEnum
import retrofit2.Response
import io.reactivex.disposables.CompositeDisposable

class AnnouncementHistoryViewModel @Inject constructor(
    val dataManager: DataManager,
    private val compositeDisposable: CompositeDisposable,
    private val schedulerProvider: SchedulerProvider,
    private val base: BaseView,
    application: Application
) : ViewModel(), CommonView by base {

    /**
     * Hands this view model to base, the same object every CommonView call is delegated to.
     */
    init {
        base.attachView(this)
    }

    /**
     * Passed to getNoticeHistory right after pageSize as the paging position; it only grows when a
     * full page arrives and is shared by both loads.
     */
    private var loadedCount = 0
    private var pageSize = 10
    /**
     * True only after the latest page came back full, meaning another page may exist.
     */
    var hasMore = false
        private set
    /**
     * Every callback in this class sets it back to false; nothing here sets it to true.
     */
    var loading = false
    /**
     * Sent with every page request, so changing it should go with resetPagination to keep the
     * position matching the new filter.
     */
    var searchQuery: String? = null
    /**
     * Passed as requestType to handleError and matched in onAuthRefreshed to pick out these
     * requests.
     */
    val tag = "Notice_History_API"

    private val _announcementsLiveData = MutableLiveData<Resource<AnnouncementHistoryData>>()
    val announcementsLiveData: LiveData<Resource<AnnouncementHistoryData>> = _announcementsLiveData

    private val _noticesLiveData = MutableLiveData<Resource<ArrayList<NoticeHistoryItem>>>()
    val noticesLiveData: LiveData<Resource<ArrayList<NoticeHistoryItem>>> = _noticesLiveData

    private val _acceptRejectStateLiveData = MutableLiveData<Resource<Boolean>>()
    val acceptRejectStateLiveData: LiveData<Resource<Boolean>> = _acceptRejectStateLiveData

    /**
     * Bundle keys that carry a request's id through handleError and back into onAuthRefreshed.
     */
    private val batchIdKey = "param_batch_id"
    private val courseIdKey = "param_course_id"

    fun loadAnnouncementHistory(batchId: Int?) {
        // Loading is posted before subscribing, so observers see it ahead of any result.
        _announcementsLiveData.value = Resource.loading()
        val observable: io.reactivex.Observable<NoticeHistoryModel> = if (isTeacher()) {
            dataManager.getNoticeHistory(dataManager.getAccessToken(), batchId, pageSize, loadedCount, searchQuery, 1)
        } else {
            dataManager.getNoticeHistory(dataManager.getAccessToken(), batchId, pageSize, loadedCount, searchQuery, 1)
        }

        // The subscription is kept in compositeDisposable with the others; work runs on the io
        // scheduler and results come back on the ui scheduler, where setting LiveData.value is
        // allowed.
        compositeDisposable.add(
            observable
                .subscribeOn(schedulerProvider.io())
                .observeOn(schedulerProvider.ui())
                .subscribe({ result ->
                    onNoticeHistoryLoaded(result)
                }, { error ->
                    onNoticeHistoryError(batchId, error)
                })
        )
    }

    private fun onNoticeHistoryLoaded(model: NoticeHistoryModel) {
        loading = false
        model.data?.announcementData?.let { list ->
            if (list.size < pageSize) {
                hasMore = false
            } else {
                hasMore = true
                loadedCount += list.size
            }
        }
        _announcementsLiveData.value = Resource.success(model.data)
    }

    private fun onNoticeHistoryError(batchId: Int?, error: Throwable) {
        loading = false
        val bundle = Bundle()
        batchId?.let { bundle.putInt(batchIdKey, it) }
        val retrofitException = error as? RetrofitException
        // Only a RetrofitException is passed to handleError and posted as an error; any other
        // throwable just clears loading.
        if (retrofitException != null) {
            handleError(retrofitException, bundle, tag)
            _announcementsLiveData.value = Resource.error(NetworkErrorWrapper(retrofitException))
        }
    }


    /**
     * Same paging as loadAnnouncementHistory but keyed by a course id, with 2 as the last argument
     * and only the item list posted, to noticesLiveData.
     */
    fun loadCourseAnnouncements(courseId: Int) {
        _noticesLiveData.value = Resource.loading()

        compositeDisposable.add(
            dataManager.getNoticeHistory(
                dataManager.getAccessToken(),
                courseId,
                pageSize,
                loadedCount,
                searchQuery,
                2
            )
                .subscribeOn(schedulerProvider.io())
                .observeOn(schedulerProvider.ui())
                .subscribe({ resultData ->
                    onAnnouncementsLoaded(resultData)
                }, { error ->
                    onAnnouncementsError(courseId, error)
                })
        )
    }

    private fun onAnnouncementsLoaded(resultData: NoticeHistoryModel) {
        loading = false
        // Unlike onNoticeHistoryLoaded, a missing list fails this check, so hasMore becomes true
        // while loadedCount stays unchanged.
        if (resultData.data?.announcementData?.size != null && resultData.data?.announcementData?.size!! < pageSize) {
            hasMore = false
        } else {
            hasMore = true
            resultData.data?.announcementData?.let { loadedCount += it.size }
        }
        _noticesLiveData.value = Resource.success(resultData.data?.announcementData)
    }

    private fun onAnnouncementsError(courseId: Int, error: Throwable) {
        loading = false
        val retrofitException = error as? RetrofitException
        val bundle = Bundle()
        bundle.putInt(courseIdKey, courseId)
        // Every throwable reaches handleError and the error LiveData here; one that is not a
        // RetrofitException is passed as null.
        handleError(retrofitException, bundle, tag)
        _noticesLiveData.value = Resource.error(NetworkErrorWrapper(retrofitException))
    }

    fun acceptRejectAnnouncementForCourse(id: Int, accept: Int) {
        // Show loading state
        _acceptRejectStateLiveData.value = Resource.loading()

        if (isTeacher()) {
            // execute() blocks the calling thread, so the call runs on Dispatchers.IO and each
            // LiveData update switches back to Main.
            viewModelScope.launch(Dispatchers.IO) {
                try {
                    // Execute the Retrofit call
                    val itemsList: Response<BaseResponseModel> = dataManager.acceptRejectAnnouncement(
                        dataManager.getAccessToken(),
                        // Build request body for accept/reject
                        buildAcceptRejectBody(id, accept)
                    ).execute()
                    withContext(Dispatchers.Main) {
                        // Handle success
                        if (itemsList.isSuccessful && itemsList.code() == 200) {
                            loading = false

                            // Update LiveData with success state
                            _acceptRejectStateLiveData.value = Resource.success(true)

                        } else {
                            // Handle API error (response not successful)
                            loading = false
                            // Builds an HTTP error from the request URL and the response so it
                            // goes through the same handleError path as the RxJava loads.
                            val error = RetrofitException.httpError(
                                itemsList.raw().request.url.toString(),
                                itemsList,
                                null
                            )

                            // Pass error to base handler
                            handleError(error, null, tag)

                            // Update LiveData with error state
                            _acceptRejectStateLiveData.value = Resource.error(NetworkErrorWrapper(error))
                        }
                    }
                } catch (e: Exception) {
                    // Handle network or unexpected errors
                    withContext(Dispatchers.Main) {
                        loading = false
                        AppUtils.logException(e)
                        // Exceptions that are not a RetrofitException are logged and wrapped as
                        // null; handleError is not called on this path.
                        _acceptRejectStateLiveData.value = Resource.error(NetworkErrorWrapper(e as? RetrofitException))
                    }
                }
            }
        }
    }

    /**
     * Parses times in the pattern yyyy-MM-dd'T'HH:mm:ss.SSS'Z' and returns them in
     * DateConstants.OUTPUT_DATE_FORMAT; null input gives null.
     */
    fun formatDate(value: String?): String? {
        if (value == null) return null
        return DateConstants.convertDateFormat(value, "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", DateConstants.OUTPUT_DATE_FORMAT)
    }

    fun isCurrentUserId(userId: Int) = userId == dataManager.getUserId()

    /**
     * Returns paging to the first page of 10, needed before a new search or a switch between batch
     * and course because both loads share these fields.
     */
    fun resetPagination() {
        loadedCount = 0
        pageSize = 10
        hasMore = false
        loading = false
    }

    /**
     * Returns a new list where a header item, built as NoticeHistoryItem(time, true), precedes
     * each notice whose formatted date differs from the one before it. listItem is the last notice
     * already shown, so an appended page repeats no header; with listItem null the first notice
     * always gets one. For days A, A, B and no listItem the result is header A, n1, n2, header B,
     * n3. When reverseOrder is false each notice's status is set to -1 on the original objects.
     */
    fun groupNoticesByDate(
        reverseOrder: Boolean,
        listItem: NoticeHistoryItem?,
        listFeed: ArrayList<NoticeHistoryItem>
    ): ArrayList<NoticeHistoryItem> {
        val mList = ArrayList<NoticeHistoryItem>()
        for (i in listFeed.indices) {
            val notify = listFeed[i]

            if (listItem != null || i != 0) {
                // The first notice is compared with listItem, later ones with the notice before
                // them in listFeed.
                val prevNotify = if (i == 0) listItem else listFeed[i - 1]

                if (formatDate(notify.time) != formatDate(prevNotify?.time)) {
                    mList.add(NoticeHistoryItem(notify.time, true))
                }

                if (!reverseOrder) {
                    notify.status = -1
                }
                mList.add(notify)

            } else {
                mList.add(NoticeHistoryItem(listFeed[i].time, true))

                if (!reverseOrder) {
                    listFeed[i].status = -1
                }
                mList.add(listFeed[i])
            }
        }
        return mList
    }

    fun buildAcceptRejectBody(id: Int, accept: Int): com.google.gson.JsonObject {
        // Create a new object to hold the request body
        val jsonObject = com.google.gson.JsonObject()

        // Add 'toDelete' property (static value 0 for accept/reject flow)
        jsonObject.addProperty("toDelete", 0)

        // Add 'announcementId' property to identify which announcement to accept/reject
        jsonObject.addProperty("announcementId", id)

        // Add 'accept' property
        jsonObject.addProperty("accept", accept)

        // Return the generated JSON body
        return jsonObject
    }


    /**
     * These overrides pass each call straight to base.
     */
    override fun handleError(
        error: RetrofitException?,
        bundle: Bundle?,
        requestType: String?
    ) {
        base.handleError(error, bundle, requestType)
    }

    override fun onAuthRefreshed(bundle: Bundle?, tag: String?) {
        when (tag) {
            // After auth is refreshed, the request with this tag is repeated, reusing the course id
            // or batch id from the bundle. If neither key is there, history loads with no batch.
            this.tag -> when {
                // The course key is checked first, so a bundle holding both keys repeats the
                // course load.
                bundle != null && bundle.containsKey(courseIdKey) -> loadCourseAnnouncements(bundle.getInt(courseIdKey))
                bundle != null && bundle.containsKey(batchIdKey) -> loadAnnouncementHistory(bundle.getInt(batchIdKey))
                else -> loadAnnouncementHistory(null)
            }
        }
    }

    override fun checkPermissions(vararg permissions: String): Array<PermissionEnum> {
        return base.checkPermissions(*permissions)
    }

    override fun setProgressVisible(b: Boolean) {
        base.setProgressVisible(b)

    }

    override fun getSelectedOrganization(): OrganizationDetails? {
        return base.getSelectedOrganization()
    }

    override fun isTeacher(): Boolean {
        return base.isTeacher()
    }

    override fun getHelpVideos(): ArrayList<HelpVideoData>? {
        return base.getHelpVideos()
    }
}
