/*
 * A view model that looks up a YouTube video's details from a URL, loads selectable tags, and
 * submits the video as a resource, either as a batch video or under the current batch's code.
 * fetchYoutubeDetails stores the first returned item in youtubeItem, and buildRequestBody later
 * reads it for title, thumbnail, type and duration, so details should be fetched before
 * addResource. The tags list, with each entry's isSelected flag, feeds both the request's tag ids
 * and the display text. Retrofit failures go to handleError with an API tag and, where needed, the
 * URL in a bundle; onAuthRefreshed uses them to re-run the matching request.
 */
package app.cyvotor

import android.os.Bundle
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.mvp.CommonView
import app.mvp.Resource
import scheduler.SchedulerProvider
import co.valmera.app.ValmeraApplication
import co.valmera.app.data.model.base.BatchBaseModel
import co.valmera.app.data.model.base.NameId
import co.valmera.app.data.model.freeresources.TagsListModel
import co.valmera.app.data.model.resources.AddBatchVideoResponseModel
import co.valmera.app.data.model.resources.YoutubeItem
import co.valmera.app.data.model.resources.YoutubeItemModel
import co.valmera.app.data.network.retrofit.RetrofitException
import co.valmera.app.ui.base.BaseView
import co.valmera.app.data.model.login_signup_otp.AppSharingData
import co.valmera.app.utils.AppConstants
import co.valmera.app.utils.AppUtils
import co.valmera.app.utils.DurationUtils
import co.nick.ttqov.R
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import io.reactivex.disposables.CompositeDisposable
import data.DataManager
import java.util.Calendar
import java.util.Date
import javax.inject.Inject

/**
 * Requests run on the io scheduler, deliver on the ui scheduler, and are added to the injected
 * CompositeDisposable.
 */
class YoutubeResourceViewModel @Inject constructor(private val dataManager: DataManager,
                                                   private val compositeDisposable: CompositeDisposable,
                                                   private val schedulerProvider: SchedulerProvider,
                                                   private val base: BaseView) : ViewModel(), CommonView by base {

    private val youtubeItemLiveData = MutableLiveData<Resource<YoutubeItem>>()
    private val shareabilityLiveData = MutableLiveData<Resource<AppSharingData>>()
    private val tagsLiveData = MutableLiveData<Resource<ArrayList<NameId>>>()

    private var youtubeItem: YoutubeItem? = null
    private var batch: BatchBaseModel? = null
    private var isBatchUpload = false
    /**
     * Sent as parentFolderId in the add request; it is -1 until setParentFolderId is called.
     */
    private var parentFolderId: Int
    private var allowed: Boolean? = true
    /**
     * Replaced as a whole by setTags. Each entry's isSelected flag decides what getSelectedTagIds
     * and getTagsText include.
     */
    private var tags: ArrayList<NameId>
    /**
     * Kept so a retry after an auth refresh resends the same URL.
     */
    private var youtubeUrl: String? = null

    companion object {
        private const val Add_Resource_API = "Add_Resource_API"
        private const val Get_Tags_API = "Get_Tags_API"
        private const val PARAM_URL = "param_url"
    }

    init {
        // Registers this instance with base at construction, before any request can run.
        base.attachView(this)
        parentFolderId = -1
        tags = ArrayList()
    }

    /**
     * Each branch matches a tag passed to handleError, and the URL is read back from PARAM_URL.
     * Tags fetches need no argument, and unknown tags are ignored.
     */
    override fun onAuthRefreshed(bundle: Bundle?, apiTag: String?) {
        when (apiTag) {
            Add_Resource_API -> {
                addResource(bundle?.getString(PARAM_URL))
            }
            Get_Tags_API -> {
                fetchTags()
            }
            "API_YOUTUBE_TYPES" -> {
                fetchYoutubeDetails(bundle?.getString(PARAM_URL))
            }
        }
    }

    fun isBatchUploadFlag() = isBatchUpload

    fun setBatchUpload(batchUpload: Boolean) {
        this.isBatchUpload = batchUpload
    }

    fun setParentFolderId(parentFolderId: Int) {
        this.parentFolderId = parentFolderId
    }

    fun getBatch(): BatchBaseModel? {
        return batch
    }

    fun setBatch(batch: BatchBaseModel?) {
        this.batch = batch
    }

    fun getYoutubeItem(): YoutubeItem? {
        return youtubeItem
    }

    fun setYoutubeItem(youtubeItem: YoutubeItem?) {
        this.youtubeItem = youtubeItem
    }

    fun getAllowed(): Boolean? {
        return allowed
    }

    fun setAllowed(allowed: Boolean?) {
        this.allowed = allowed
    }

    fun getTags(): ArrayList<NameId> {
        return tags
    }

    fun setTags(tags: ArrayList<NameId>) {
        this.tags = tags
    }

    /**
     * Batch uploads go to addBatchVideo with no batch code. Otherwise addResource gets
     * batch?.batchCode, which is null when no batch is set. A null url sends a null body.
     */
    fun addResource(url: String?) {
        shareabilityLiveData.value = Resource.loading()
        compositeDisposable.add(when {
            isBatchUpload -> dataManager.addBatchVideo(dataManager.accessToken, url?.buildRequestBody())
            else -> dataManager.addResource(dataManager.accessToken, batch?.batchCode, url?.buildRequestBody())
        }
                .subscribeOn(schedulerProvider.io())
                .observeOn(schedulerProvider.ui())
                .subscribe(
                        { onShareSuccess(it) },
                        { onShareError(url, it) }))
    }

    private fun onShareSuccess(model: AddBatchVideoResponseModel) {
        // If the model's first component is null, nothing is posted and the LiveData keeps its
        // loading value.
        model.component1()?.let {
            shareabilityLiveData.value = Resource.success(it.shareabilityData)
        }
    }

    private fun onShareError(url: String?, throwable: Throwable?) {
        val error = if (throwable is RetrofitException) throwable else null
        val bundle = Bundle()
        with(bundle) {
            putString(PARAM_URL, url)
        }
        // Only Retrofit errors go to handleError, with the URL bundled so Add_Resource_API can be
        // retried. Other errors only produce an Error whose message is null.
        if (throwable is RetrofitException) {
            handleError(error, bundle, Add_Resource_API)
        }
        shareabilityLiveData.value = Resource.error(Error(error?.getErrorMessage()))
    }

    fun getShareabilityLiveData(): LiveData<Resource<AppSharingData>> {
        return shareabilityLiveData
    }

    /**
     * The receiver is the URL. youtubeItem, parentFolderId and tags are read at call time. type is
     * the live value only when liveBroadcastContent equals the LIVE option, and hosted otherwise.
     * The tags property is left out when nothing is selected.
     */
    private fun String.buildRequestBody(): JsonObject {
        return JsonObject().apply {
            addProperty("title", youtubeItem?.snippet?.title)
            addProperty("url", this@buildRequestBody)
            addProperty("thumbnailUrl", youtubeItem?.snippet?.thumbnails?.mediumVal?.url)
            addProperty("key", AppUtils.encode(this@buildRequestBody))
            addProperty("parentFolderId", parentFolderId)
            addProperty("type", if (youtubeItem?.snippet?.liveBroadcastContent == YoutubeItem.LIVE_VIDEO_OPTIONS.LIVE.value) AppConstants.YoutubeType.YOUTUBE_LIVE.value else AppConstants.YoutubeType.YOUTUBE_HOSTED.value)
            addProperty("duration", youtubeItem?.contentDetails?.duration)
            val tagIds = getSelectedTagIds()
            if (tagIds.size() > 0)
                add("tags", tagIds)
        }
    }

    fun fetchTags() {
        tagsLiveData.value = Resource.loading()
        compositeDisposable.add(dataManager
                .getTags(dataManager.accessToken, AppConstants.ApiValue.YES.value, null, null)
                .subscribeOn(schedulerProvider.io())
                .observeOn(schedulerProvider.ui())
                .subscribe(
                        { onTagsSuccess(it) },
                        { onTagsError(it) }))
    }

    private fun onTagsSuccess(listModel: TagsListModel) {
        // The list is only published; the tags field is unchanged until a caller passes the list
        // back through setTags.
        tagsLiveData.value = Resource.success(listModel.tagsList.list)
    }

    private fun onTagsError(throwable: Throwable?) {
        val error = if (throwable is RetrofitException) throwable else null
        if (throwable is RetrofitException) {
            handleError(error, null, Get_Tags_API)
        }
        tagsLiveData.value = Resource.error(Error(error?.getErrorMessage()))
    }

    fun getTagsLiveData(): LiveData<Resource<ArrayList<NameId>>> {
        return tagsLiveData
    }

    /**
     * Example: tags with ids 3 (selected), 5 (not selected) and 8 (selected) give [3, 8].
     */
    fun getSelectedTagIds(): JsonArray {
        val jsonArray = JsonArray()
        for (item in tags) {
            if (item.isSelected) {
                jsonArray.add(item.id)
            }
        }
        return jsonArray
    }

    /**
     * Example: selected names Math then Physics give "Math, Physics"; with none selected the
     * result is the empty builder's text.
     */
    fun getTagsText(): String {
        val textBuilder = StringBuilder()
        tags.forEach {
            if (it.isSelected) {
                when (textBuilder.isEmpty()) {
                    true -> textBuilder.append(it.name)
                    else -> textBuilder.append(", ").append(it.name)
                }
            }
        }
        return textBuilder.toString()
    }

    fun fetchYoutubeDetails(url: String?) {
        youtubeItemLiveData.value = Resource.loading()
        // Stored before the request so onYoutubeError can put it into the retry bundle.
        youtubeUrl = url

        compositeDisposable.add(dataManager
                .getYoutubeDetails(dataManager.accessToken, url?.buildIdBody())
                .subscribeOn(schedulerProvider.io())
                .observeOn(schedulerProvider.ui())
                .subscribe(
                        { onYoutubeSuccess(it) },
                        { onYoutubeError(it) }))
    }

    private fun onYoutubeSuccess(model: YoutubeItemModel) {
        if (model.items != null) {
            // Only the first item is used. Its duration is replaced in place by the converted form
            // before the item is published and stored, so buildRequestBody sends the converted
            // value.
            if (model.items.youtubeItems != null && model.items.youtubeItems.size > 0 && model.items.youtubeItems[0] != null) {
                val youtubeItem = model.items.youtubeItems[0]
                val contentDetails = youtubeItem?.contentDetails
                if (contentDetails != null) contentDetails.duration =
                        convertDuration(model.items.youtubeItems[0].contentDetails.duration)

                youtubeItemLiveData.value = Resource.success(model.items.youtubeItems[0])
                this.youtubeItem = model.items.youtubeItems[0]

            } else {
                // An empty or null item list, and a missing items object, both report the
                // invalid-link string resource.
                youtubeItemLiveData.value = Resource.error(Error(ValmeraApplication.context.getString(R.string.invalid_video_link_url)))
            }
        } else {
            youtubeItemLiveData.value = Resource.error(Error(ValmeraApplication.context.getString(R.string.invalid_video_link_url)))
        }

    }

    private fun onYoutubeError(throwable: Throwable?) {
        val error = if (throwable is RetrofitException) throwable else null
        youtubeItemLiveData.value = Resource.error(Error(error?.getErrorMessage()))
        // handleError is called for every throwable here, with null for non-Retrofit ones.
        handleError(error, Bundle().apply { putString(PARAM_URL, youtubeUrl) }, "API_YOUTUBE_TYPES")
    }

    fun getYoutubeItemLiveData(): LiveData<Resource<YoutubeItem>> {
        return youtubeItemLiveData
    }

    private fun String.buildIdBody(): JsonObject {
        return JsonObject().apply {
            addProperty("id", this@buildIdBody)
        }
    }

    private fun convertDuration(duration: String): String {
        return DurationUtils.getInstance().convert(duration)
    }

    /**
     * Parses the value as HH:mm:ss and drops a zero hour or zero minute part. When only a seconds
     * part equal to "00" remains, it is widened to "00:00".
     */
    private fun normalizeTime(duration: String): String {
        var updatedDuration = ""
        val date: Date = AppUtils.parseDate(duration, "HH:mm:ss")// Full time format
        val usedDate = Calendar.getInstance()
        usedDate.time = date
        if (usedDate.get(Calendar.HOUR_OF_DAY) != 0) {
            updatedDuration += "${AppUtils.padZero(usedDate.get(Calendar.HOUR_OF_DAY).toString())}:"
        }
        if (usedDate.get(Calendar.MINUTE) != 0) {
            updatedDuration += "${AppUtils.padZero(usedDate.get(Calendar.MINUTE).toString())}:"
        }
        updatedDuration += AppUtils.padZero(usedDate.get(Calendar.SECOND).toString())
        if (updatedDuration == "00") updatedDuration = "00:00"
        return updatedDuration
    }

    fun getDataManager(): DataManager {
        return dataManager
    }
}
