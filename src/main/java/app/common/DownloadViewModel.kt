/*
 * Gathers offline download state for a screen and exposes it as JSON through LiveData. Course
 * contents already stored locally are combined with the download manager's current downloads and
 * the tracker's queue into one array. Socket progress events are forwarded as progress objects,
 * and a successful token refresh publishes a fresh access-token JSON. Rx work subscribes on the io
 * scheduler and delivers on ui, and every subscription is held in the injected
 * CompositeDisposable. The CommonView methods forward to the injected BaseView, which also
 * supplies the application that provides the download manager, the tracker and the socket stream.
 */
package app.common

import android.net.Uri
import android.os.Build
import android.os.Bundle
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.media3.exoplayer.offline.DownloadManager
import app.mvp.CommonView
import co.valmera.app.ValmeraApplication
import co.valmera.app.data.model.base.AuthTokenModel
import co.valmera.app.data.model.base.BaseResponseModel
import co.valmera.app.data.model.base.UserBaseModel
import co.valmera.app.data.model.chatV2.events.BaseSocketEvent
import co.valmera.app.data.model.chatV2.events.OfflineDownloadProgressSocketEvent
import co.valmera.app.data.model.login_signup_otp.OrganizationDetails
import co.valmera.app.data.model.videostore.content.ContentBaseModel
import co.valmera.app.data.network.retrofit.RetrofitException
import co.valmera.app.ui.base.BaseView
import co.valmera.app.ui.common.offline.manager.DownloadTracker
import co.valmera.app.utils.AppConstants
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import data.DataManager
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import offline.course.OfflineDownload
import io.reactivex.disposables.CompositeDisposable
import scheduler.SchedulerProvider
import utils.DownloadMapper
import java.util.Queue
import javax.inject.Inject

class DownloadViewModel @Inject constructor(
    val dataManager: DataManager,
    private val compositeDisposable: CompositeDisposable,
    private val schedulerProvider: SchedulerProvider,
    private val base: BaseView
) : ViewModel(), CommonView by base {

    /**
     * Receives the response of each OfflineDownloadProgressSocketEvent and stays null until the
     * first such event arrives.
     */
    private val mutableProgress = MutableLiveData<JsonObject?>(null)
    /**
     * Both the success path and the error path of loadCourseContents post here, so the screen
     * still gets active and queued downloads when stored contents fail to load.
     */
    private val mutableDownloads = MutableLiveData<JsonArray?>(null)
    /**
     * Holds the {"accessToken": ...} string built after a successful refresh, and null before one.
     */
    private val mutableToken = MutableLiveData<String?>(null)
    val tokenLiveData: LiveData<String?>
        get() = mutableToken
    val progressLiveData: LiveData<JsonObject?>
        get() = mutableProgress
    val downloadsLiveData: LiveData<JsonArray?>
        get() = mutableDownloads
    /**
     * The cast assumes the hosting application is ValmeraApplication; any other Application
     * subclass fails construction with a ClassCastException.
     */
    private val downloadManager: DownloadManager =
        (base.application as ValmeraApplication).downloadManager
    private val downloadTracker: DownloadTracker =
        (base.application as ValmeraApplication).downloadTracker
    /**
     * isRefreshing only reads and writes this flag; this class never reads or sets it itself.
     */
    private var refreshing = false
    var isRefreshing: Boolean
        get() = refreshing
        set(refreshing) {
            this.refreshing = refreshing
        }
    private var job: Job = SupervisorJob()
    private var coroutineScope = CoroutineScope(Dispatchers.Main + job)

    init {
        // Subscribes once, at construction. Events are observed on the io scheduler, which is why
        // handleSocketEvent uses postValue. A stream error goes to logError, which only prints the
        // stack trace, and ends the subscription.
        compositeDisposable.add(
            (base.application as ValmeraApplication).socketEvents
                .toObservable()
                .subscribeOn(schedulerProvider.io())
                .observeOn(schedulerProvider.io())
                .subscribe(this::handleSocketEvent, this::logError)
        )
    }

    fun removeContent(id: String) {
        dataManager.removeContent(id)
    }

    /**
     * Reads the token at call time; if getAccessToken returns null, Gson stores a JSON null under
     * "accessToken".
     */
    fun buildAccessTokenJson(): String {
        val jsonObject = JsonObject()
        jsonObject.addProperty("accessToken", dataManager.getAccessToken())
        return jsonObject.toString()
    }

    /**
     * Every other socket event type is ignored.
     */
    private fun handleSocketEvent(baseSocketEvent: BaseSocketEvent) {
        if (baseSocketEvent is OfflineDownloadProgressSocketEvent) {
            mutableProgress.postValue(baseSocketEvent.response)
        }
    }

    private fun logError(throwable: Throwable) {
        throwable.printStackTrace()
    }

    /**
     * A non-null fileName marks the download as a document. The name is set, the DOCUMENT content
     * type is forced, and both PDF flags are copied from the content. Without a fileName, the
     * mapper's values are stored unchanged.
     */
    fun queueDownload(contentBaseModel: ContentBaseModel, fileName: String? = null) {
        val offlineDownload = DownloadMapper
            .fromContent(contentBaseModel)
            .let {
                if (fileName != null) {
                    it.fileName = fileName
                    it.contentType = AppConstants.ContentType.DOCUMENT.value.toString()
                    it.allowOutSideAppPdfDownload = contentBaseModel.isAllowOutSideAppPdfDownload
                    it.pdfEncrypted = contentBaseModel.isPDFEncrypted
                }
                it
            }
        dataManager.insertOfflineDownload(offlineDownload)
    }

    fun loadCourseContents(courseId: String) {
        // Starts empty on every call, so each load publishes a new array rather than adding to an
        // earlier one.
        var jsonArray = JsonArray()
        compositeDisposable.add(
            dataManager.getCourseContents(
                courseId,
                3
            ).subscribeOn(schedulerProvider.io())
                .observeOn(schedulerProvider.ui())
                .subscribe(
                    { contentItems ->
                        jsonArray = onCourseContentsLoaded(jsonArray, contentItems)
                    },
                    { e ->
                        jsonArray = onCourseContentsError(jsonArray, e)
                    }
                )
        )
    }

    private fun onCourseContentsError(d: JsonArray, throwable: Throwable?): JsonArray {
        // On error no stored contents are listed, so the array holds only current downloads and
        // queued items.
        val d1 = mergeDownloads(d, downloadTracker.queue)
        mutableDownloads.postValue(d1)
        return d1
    }

    /**
     * Writes each stored item as already downloaded with progress 100.0. For example, two stored
     * items, one active download and one queued item give four entries, with the stored ones
     * first.
     */
    private fun onCourseContentsLoaded(
        d: JsonArray,
        contentItems: List<OfflineDownload>
    ): JsonArray {
        var d1 = d
        for (i in contentItems) {
            val jsonObject = JsonObject()
            jsonObject.addProperty("id", i.id)
            jsonObject.addProperty("url", i.url)
            jsonObject.addProperty(
                "state",
                AppConstants.DownloadState.FILE_ALREADY_DOWNLOADED.getState()
            )
            jsonObject.addProperty("contentType", i.contentType)
            jsonObject.addProperty("progress", 100.0)
            d1.add(jsonObject)
        }
        // mergeDownloads adds to d1 in place and returns that same array.
        d1 = mergeDownloads(d1, downloadTracker.queue)
        mutableDownloads.postValue(d1)
        return d1
    }

    /**
     * Replaces every "{hash}" with the current access token, so "x/{hash}/y" becomes
     * "x/<token>/y". A null URL yields "". The !! throws if the placeholder is present while the
     * token is null.
     */
    fun resolveHashUrl(url: String?): String {
        var url = url
        if (url != null) {
            if (url.contains("{hash}")) {
                url = url.replace("{hash}", dataManager.getAccessToken()!!)
            }
            return url
        }
        return ""
    }

    fun getContentState(id: String): Int {
        return dataManager.getContentState(id)
    }

    /**
     * Nests the fields under an outer "progress" key, for example
     * {"progress":{"url":…,"state":2,"progress":50.0,"id":7}}. videoProgress is sent as a double,
     * like the 100.0 used for stored items.
     */
    fun buildProgressJson(id: Int, url: String?, state: Int, videoProgress: Int): JsonObject {
        val jsonObject = JsonObject().apply {
            add("progress", JsonObject().apply {
                addProperty("url", url)
                addProperty("state", state)
                addProperty("progress", videoProgress.toDouble())
                addProperty("id", id)
            })
        }
        return jsonObject
    }

    /**
     * Used as the request body for refreshAuthToken.
     */
    fun buildRefreshTokenJson(): JsonObject {
        val jsonObject = JsonObject()
        jsonObject.addProperty("refreshToken", dataManager.getRefreshToken())
        jsonObject.addProperty("orgId", base.getOrgId())
        return jsonObject
    }

    fun refreshToken() {
        compositeDisposable.add(
            dataManager.refreshAuthToken(buildRefreshTokenJson())
                .subscribeOn(schedulerProvider.io())
                .observeOn(schedulerProvider.ui())
                .subscribe({ authTokenModel: AuthTokenModel ->
                    onTokenRefreshed(
                        authTokenModel
                    )
                }) { throwable: Throwable -> onTokenRefreshError(throwable) }
        )
    }

    /**
     * Saves the token and its expiry before posting, so buildAccessTokenJson reads the token just
     * stored.
     */
    private fun onTokenRefreshed(authTokenModel: AuthTokenModel) {
        dataManager.setAccessToken(authTokenModel.authToken.token)
        dataManager.setTokenExpiryTime(authTokenModel.authToken.tokenExpiryTime)
        mutableToken.postValue(buildAccessTokenJson())
    }

    /**
     * Any refresh failure shows the auth error; the throwable itself is not inspected.
     */
    private fun onTokenRefreshError(throwable: Throwable) {
        showAuthError(true)
    }

    /**
     * Sends the course, the content, the device model from Build.MODEL and the content type,
     * together with the current access token.
     */
    fun syncDownloadState(courseId: Int, contentId: Int, contentType: Int) {
        val jsonObject = JsonObject()
        jsonObject.addProperty("courseId", courseId)
        jsonObject.addProperty("contentId", contentId)
        jsonObject.addProperty("deviceName", Build.MODEL)
        jsonObject.addProperty("contentType", contentType)
        compositeDisposable.add(
            dataManager.updateDownloadState(dataManager.getAccessToken(), jsonObject)
                .subscribeOn(schedulerProvider.io())
                .observeOn(schedulerProvider.ui())
                .subscribe({ response -> onSyncSuccess(response) }) { e ->
                    onSyncError(e)
                }
        )
    }

    private fun onSyncSuccess(response: BaseResponseModel) {}
    private fun onSyncError(throwable: Throwable) {}

    /**
     * Appends the active downloads and the queued items to [jsonArray].
     */
    fun mergeDownloads(
        jsonArray: JsonArray,
        downloadQueue: Queue<Triple<String, Uri, String?>>
    ): JsonArray {
        // currentDownloads is read at call time, so each merge reflects the manager's state at
        // that moment. Entries already in jsonArray stay in front of the ones added here.
        val downloads = downloadManager.currentDownloads
        for (i in downloads) {
            val downloadJsonObject = DownloadMapper.fromDownload(i)
            jsonArray.add(downloadJsonObject)
        }
        // The queue is only iterated, not drained, so the queued items remain in the tracker.
        for (i in downloadQueue) {
            val downloadJsonObject = DownloadMapper.fromQueueItem(i)
            jsonArray.add(downloadJsonObject)
        }
        return jsonArray
    }

    /**
     * From here on, each CommonView method forwards unchanged to base.
     */
    override fun isStudent(): Boolean =
        base.isStudent()

    override fun setProgressVisible(show: Boolean) {
        base.setProgressVisible(show)
    }

    override fun onAuthRefreshed(bundle: Bundle?, source: String?) {
        base.onAuthRefreshed(bundle, source)
    }

    override fun getOrganizationDetails(): OrganizationDetails? =
        base.getOrganizationDetails()

    override fun getUser(): UserBaseModel =
        base.getUser()

    override fun handleError(retrofitException: RetrofitException?, bundle: Bundle?, source: String?) {
        base.handleError(retrofitException, bundle, source)
    }

    override fun showAuthError(show: Boolean) {
        base.showAuthError(show)
    }
}
