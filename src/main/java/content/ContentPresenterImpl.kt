/*
 * Loads a folder's or course's content in pages of 20 for a ContentView, records items for offline
 * use, and sends purchase and viewing events through DataManager. Each request runs on the io
 * scheduler, delivers on the ui scheduler and is added to compositeDisposable, and most callbacks
 * return early once the view is detached. Failures of the content, purchase and folder-event calls
 * pack their arguments into a Bundle and pass it to handleError with an API tag, and
 * onAuthRefreshed matches that tag to rebuild the same call from the Bundle. Paging state (offset,
 * query, loading flag, hasMore) lives in the presenter and persists between fetchContent calls.
 */
package content

import android.net.Uri
import android.os.Build
import android.os.Bundle
import app.ui.view.AppUtils
import data.DataManager
import co.valmera.app.ValmeraApplication
import co.valmera.app.data.model.videostore.content.ContentBaseModel
import co.valmera.app.data.network.retrofit.RetrofitException
import co.valmera.app.ui.base.BasePresenter
import co.valmera.app.utils.AppConstants
import scheduler.SchedulerProvider
import com.google.gson.JsonObject
import io.reactivex.disposables.CompositeDisposable
import offline.course.OfflineDownload
import javax.inject.Inject

class ContentPresenterImpl<V : ContentView>
@Inject constructor(
    dataManager: DataManager,
    schedulerProvider: SchedulerProvider,
    compositeDisposable: CompositeDisposable
) : BasePresenter<V>(dataManager, schedulerProvider, compositeDisposable),
    ContentPresenter<V> {

    /**
     * Offset of the next page to request; it moves forward by pageSize only when a full page comes
     * back, and resetPageOffset sets it to 0.
     */
    private var pageOffset = 0
    private var searchQuery: String? = null
    /**
     * True from the start of fetchContent until its result or error reaches an attached view.
     */
    private var loading = false
    val pageSize = 20
    /**
     * Becomes false once a page returns fewer than pageSize items; read through hasMorePages.
     */
    var hasMore = true

    /**
     * Requests one page at pageOffset with the current searchQuery; a folderId of -1 is sent as a
     * null folder.
     */
    override fun fetchContent(folderId: Int, courseId: Int?, isFreeContent: Int?) {
        loading = true
        view.hideProgress()
        // Only the value 1 is passed on; 0, any other number or null all send null, so
        // isFreeContent = 0 becomes null.
        val freeContentFlag = if (isFreeContent == 1) isFreeContent else null
        compositeDisposable.add(
            dataManager.getContentBatch(
                dataManager.getUserId(),
                if (folderId == -1) null else folderId, pageSize, pageOffset,
                searchQuery,
                courseId,
                freeContentFlag
            )
                .subscribeOn(schedulerProvider.io())
                .observeOn(schedulerProvider.ui())
                .subscribe({ getBatchContentModel ->
                    if (!isViewAttached) {
                        return@subscribe
                    }
                    // loading is cleared only after the attach check, so a result that arrives
                    // while the view is detached leaves isLoading true.
                    loading = false
                    view.clearInput()

                    val batchContentModel = getBatchContentModel.batchContentModel
                    // A full page means more may follow: with pageSize 20, 20 items move the
                    // offset from 0 to 20, while 7 items set hasMore false and keep the offset, so
                    // a later call asks for the same offset again.
                    hasMore = batchContentModel!!.contentList!!.size >= pageSize
                    if (hasMore) {
                        pageOffset = pageOffset + pageSize
                    }
                    view.showContent(batchContentModel)
                }, { throwable ->
                    if (!isViewAttached) {
                        return@subscribe
                    }
                    loading = false
                    view.clearInput()
                    // A RetrofitException with status 406 shows the server's message and is not
                    // retried; any other error, including a non-Retrofit one (passed on as null),
                    // goes to handleError with the call's arguments.
                    if(throwable !is RetrofitException || throwable.statusCode != 406) {
                        val bundle = Bundle()
                        // The raw isFreeContent is saved, not the filtered flag, and fetchContent
                        // filters it again on retry; leaving out absent keys lets onAuthRefreshed
                        // restore a null courseId or isFreeContent.
                        bundle.putInt("PARAM_FOLDER_ID", folderId)
                        if (courseId != null) {
                            bundle.putInt("PARAM_COURSE_ID", courseId)
                        }
                        if (isFreeContent != null) {
                            bundle.putInt("PARAM_IS_FREE_CONTENT", isFreeContent)
                        }
                        handleError(throwable as? RetrofitException, bundle, "API_GET_CONTENT")
                    }else{
                        view.showContentError(throwable.errorMessage)
                    }
                })
        )
    }

    /**
     * Sends a completed payment for a course order; on success it can save the chosen state as
     * default and shows the empty state, and on failure it saves every argument for a retry after
     * auth refresh.
     */
    fun purchaseCourse(
        orderId: String,
        razorpayTransactionId: String,
        amount: Long,
        setDefault: Boolean,
        selectedState: String,
        defaultStateName: String?
    ) {
        view.hideProgress()
        compositeDisposable.add(
            dataManager.purchaseCourseOrder(dataManager.getUserId(), buildPurchaseBody(orderId, razorpayTransactionId, amount, selectedState))
                .subscribeOn(schedulerProvider.io())
                .observeOn(schedulerProvider.ui())
                .subscribe({ s ->
                    if (!isViewAttached) {
                        return@subscribe
                    }
                    view.clearInput()
                    if(setDefault){
                        dataManager.saveSelectedState(defaultStateName, selectedState)
                    }
                    view.showEmptyState()
                }, { throwable ->
                    if (!isViewAttached) {
                        return@subscribe
                    }
                    view.clearInput()
                    val bundle = Bundle()
                    bundle.putString("PARAM_ORDER_ID", orderId)
                    bundle.putString("PARAM_TRANSACTION_ID", razorpayTransactionId)
                    bundle.putLong("PARAM_AMOUNT", amount)
                    bundle.putBoolean("PARAM_SET_DEF", setDefault)
                    // selectedState is stored under the NAME key and defaultStateName under the
                    // KEY key; onAuthRefreshed reads them back into the same parameter positions,
                    // so the retry passes identical values.
                    bundle.putString("PARAM_SELECTED_STATE_NAME", selectedState)
                    bundle.putString("PARAM_SELECTED_STATE_KEY", defaultStateName)
                    handleError(throwable as? RetrofitException, bundle, "API_PURCHASE_COURSE")
                })
        )
    }

    /**
     * Re-runs the call named by apiTag with the arguments its error handler stored in the Bundle;
     * a null or unknown tag does nothing.
     */
    override fun onAuthRefreshed(bundle: Bundle?, apiTag: String?) {
        apiTag?.let {
            when (apiTag) {
                "API_GET_CONTENT" -> {
                    // This branch requires a bundle; absent course and free-content keys become
                    // null, matching how fetchContent stored them.
                    fetchContent(
                        bundle!!.getInt("PARAM_FOLDER_ID"),
                        if (bundle.containsKey("PARAM_COURSE_ID")) bundle.getInt(
                            "PARAM_COURSE_ID"
                        ) else null,
                        if (bundle.containsKey("PARAM_IS_FREE_CONTENT")) bundle.getInt(
                            "PARAM_IS_FREE_CONTENT"
                        ) else null
                    )
                }
                "API_PURCHASE_COURSE" -> {
                    bundle?.let {
                        // Missing string keys fall back to empty strings, while stateKey may stay
                        // null.
                        val orderId = bundle.getString("PARAM_ORDER_ID", "")
                        val transactionId =
                            bundle.getString("PARAM_TRANSACTION_ID", "")
                        val amount = bundle.getLong("PARAM_AMOUNT")
                        val setDef = bundle.getBoolean("PARAM_SET_DEF")
                        val state = bundle.getString("PARAM_SELECTED_STATE_NAME", "")
                        val stateKey = bundle.getString("PARAM_SELECTED_STATE_KEY")
                        purchaseCourse(orderId, transactionId, amount, setDef, state, stateKey)
                    }
                }
                "API_POST_COURSE_EVENT" -> {
                    bundle?.let {
                        val courseId = bundle.getInt("PARAM_COURSE_ID")
                        val folderId = bundle.getInt("PARAM_FOLDER_ID")
                        val contentType = bundle.getInt("PARAM_CONTENT_TYPE")
                        val contentId = bundle.getInt("PARAM_CONTENT_ID")
                        // The event is sent again with the saved arguments
                        postFolderEvent(courseId, contentId, contentType, folderId)
                    }
                }
            }
        }
    }

    override fun hasMorePages(): Boolean {
        return hasMore
    }

    override fun downloadContentOffline(
        contentBaseModel: ContentBaseModel,
        position: Int,
        text: String?
    ) {
        // The record is stored before any download starts, carrying the -1 progress and id values
        // set by buildDownloadModel.
        val download = buildDownloadModel(contentBaseModel, position, text)
        dataManager.insertOfflineDownload(download)
        // A video is fetched into the download cache now (a document, with its path as text, is on the device already).
        if (text == null) download.url?.let { ValmeraApplication.getInstance().downloadTracker.download(download.id, Uri.parse(it), download.name) }
    }

    /**
     * Builds the JSON body for the purchase call; isCouponApplied is always 0 and null strings are
     * written as JSON null.
     */
    fun buildPurchaseBody(
        orderId: String?,
        razorpayTransactionId: String?,
        amountPaid: Long,
        selectedStateName: String?
    ): JsonObject{
        val body = JsonObject()
        body.addProperty("orderId", orderId)
        body.addProperty("paymentTransactionId", razorpayTransactionId)
        body.addProperty("totalAmount", amountPaid)
        body.addProperty("state", selectedStateName)
        body.addProperty("isCouponApplied", 0)
        return body
    }

    /**
     * Maps a content item to an OfflineDownload row, defaulting to a video; a non-null text, the
     * local file path, turns it into a document with that file name.
     */
    fun buildDownloadModel(
        contentBaseModel: ContentBaseModel,
        position: Int,
        text: String?
    ): OfflineDownload {
        // A duration string that AppUtils.parseDuration cannot parse falls back to
        // durationInMiliSecond.
        val duration = try {
            val parseDuration = AppUtils.parseDuration(contentBaseModel.getDuration())
            parseDuration
        } catch (ex: Exception) {
            contentBaseModel.durationInMiliSecond
        }

        val offlineDownload: OfflineDownload = OfflineDownload(
            contentBaseModel.id.toString(), contentBaseModel.name, contentBaseModel.description,
            contentBaseModel.status ?: -1,
            AppConstants.ContentType.VIDEO.value.toString(), contentBaseModel.getUrl(),
            position, contentBaseModel.vidKey, duration,
            contentBaseModel.getCourseName(), contentBaseModel.expiryDate,
            0,
            0L,
            contentBaseModel.originalCourseId
        )

        offlineDownload.apply {
            host = contentBaseModel.host
            courseId = contentBaseModel.courseId ?: -1
            lastSeek = contentBaseModel.lastSeek
            videoCountAvailable = contentBaseModel.videoCountAvailable ?: -1
            videoDurationAvailable = contentBaseModel.videoDurationAvailable
            videoMaxCount = contentBaseModel.videoMaxCount
            videoMaxDuration = contentBaseModel.videoMaxDuration
            // A limit counts as enabled unless it is exactly -1: a videoMaxCount of null or 5
            // gives 1 and -1 gives 0; the duration flag below follows the same rule with -1L.
            videoMaxCountEnabled = if (contentBaseModel.videoMaxCount == null || contentBaseModel.videoMaxCount != -1) 1 else 0
            videoMaxDurationEnabled = if (contentBaseModel.videoMaxDuration == null || contentBaseModel.videoMaxDuration != -1L) 1 else 0
            securedDownloads = contentBaseModel.securedDownloads
            // Progress and downloadedSize start at -1, and the four ids at the string "-1".
            progress = -1
            downloadedSize = -1
            remoteId = "-1"
            localId = "-1"
            fileId = "-1"
            downloadId = "-1"
        }
        if(text != null){
            offlineDownload.fileName = text
            offlineDownload.contentType = AppConstants.ContentType.DOCUMENT.value.toString()
            // The outside-app PDF permission is copied only for documents.
            offlineDownload.allowOutSideAppPdfDownload = contentBaseModel.isAllowOutSideAppPdfDownload;
        }

        return offlineDownload
    }

    /**
     * Posts a course view event that includes the device model from Build.MODEL; both the result
     * and the error are ignored, with no attach check and no retry.
     */
    override fun postCourseEvent(courseId: Int, contentId: Int, contentType: Int) {
            val body = JsonObject().apply {
                addProperty("courseId", courseId)
                addProperty("contentId", contentId)
                addProperty("deviceName", Build.MODEL)
                addProperty("contentType", contentType)
            }
             compositeDisposable.add(
                    dataManager.postCourseEvent(dataManager.getUserId(), body)
                        .subscribeOn(schedulerProvider.io())
                        .observeOn(schedulerProvider.ui())
                        .subscribe({
                        }, {

                        })
                )
    }

    /**
     * Posts a folder view event; success does nothing beyond the attach check, and a failure is
     * queued for a retry after auth refresh.
     */
    override fun postFolderEvent(courseId: Int, contentId: Int, contentType: Int, folderId: Int) {
        compositeDisposable.add(
            dataManager.postFolderEvent(dataManager.getUserId(), courseId, buildFolderEventBody(folderId, contentId, contentType))
                .subscribeOn(schedulerProvider.io())
                .observeOn(schedulerProvider.ui())
                .subscribe({ s ->
                    if (!isViewAttached) {
                        return@subscribe
                    }
                }, { throwable ->
                    if (!isViewAttached) {
                        return@subscribe
                    }
                    val bundle = Bundle()
                    bundle.putInt("PARAM_COURSE_ID", courseId)
                    bundle.putInt("PARAM_FOLDER_ID", folderId)
                    bundle.putInt("PARAM_CONTENT_ID", contentId)
                    bundle.putInt("PARAM_CONTENT_TYPE", contentType)
                    // The tag matches the branch in onAuthRefreshed that sends the event again
                    // from these keys.
                    handleError(throwable as? RetrofitException, bundle, "API_POST_COURSE_EVENT")
                })
        )
    }

    fun buildFolderEventBody(folderId: Int,
                               contentId: Int,  contentType: Int): JsonObject {
       return JsonObject().apply {
           addProperty("folderId", folderId)
           addProperty("contentId", contentId)
           addProperty("contentType", contentType)
       }
    }

    override fun getContentStatus(id: String): Int {
        return dataManager.getContentState(id)
    }

    override fun deleteContent(id: String) {
        dataManager.removeContent(id)
    }

    override fun isLoading(): Boolean {
        return loading
    }

    override fun getSearchQuery(): String? {
        return searchQuery
    }

    /**
     * Only rewinds the offset; hasMore keeps its last value until the next fetchContent returns.
     */
    override fun resetPageOffset() {
        pageOffset = 0
    }

    override fun setSearchQuery(searchQuery: String?) {
        this.searchQuery = searchQuery
    }

    companion object
}
