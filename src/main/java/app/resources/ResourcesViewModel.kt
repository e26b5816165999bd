/*
 * Drives a screen that lists resource folders and videos page by page, and that deletes, renames
 * and shows or hides them. The screen's settings arrive through setters: batch, batchMode,
 * parentFolderId, sort, search and selected tags. Each loader builds its request from those
 * fields. Every network call follows the same path. It posts a loading Resource to its LiveData,
 * runs on the io scheduler, is delivered on the ui scheduler, and then posts either a success or
 * an exception wrapped in NetworkErrorWrapper. Failures go to handleError with an API tag and a
 * Bundle of the call's arguments, and onAuthRefreshed uses that tag to run the same call again.
 * Paging state (offset, hasMore, loading) is shared by the three list loaders, so resetPaging must
 * come before a fresh first page.
 */
package app.resources

import android.app.Application
import android.os.Bundle
import android.util.SparseArray
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.mvp.CommonView
import app.mvp.NetworkErrorWrapper
import app.mvp.Resource
import co.valmera.app.ValmeraApplication
import co.valmera.app.data.model.base.BaseResponseModel
import co.valmera.app.data.model.base.BatchBaseModel
import co.valmera.app.data.model.base.NameId
import co.valmera.app.data.model.base.UserBaseModel
import co.valmera.app.data.model.batch.list.BatchCoownerSettings
import co.valmera.app.data.model.freeresources.TagsListModel
import co.valmera.app.data.model.jwplayer.HelpVideoData
import co.valmera.app.data.model.login_signup_otp.OrganizationDetails
import co.valmera.app.data.model.resources.FreeResourceV2ApiModel
import co.valmera.app.data.model.resources.ResourceRenameModel
import co.valmera.app.data.network.retrofit.RetrofitException
import co.valmera.app.ui.base.BaseView
import co.valmera.app.data.model.login_signup_otp.AppSharingData
import co.valmera.app.utils.AppConstants
import co.valmera.app.utils.AppUtils
import co.valmera.app.utils.DurationUtils
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import app.ui.view.ViewUtils
import data.DataManager
import events.ConfirmDialog
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.PublishSubject
import rebus.permissionutils.PermissionEnum
import scheduler.SchedulerProvider
import java.util.Calendar
import java.util.concurrent.TimeUnit
import javax.inject.Inject

/**
 * Implements CommonView by delegating to base, overriding a few members only to forward them. All
 * Rx subscriptions go into the injected disposables.
 */
class ResourcesViewModel @Inject constructor(
    private val dataManager: DataManager,
    private val disposables: CompositeDisposable,
    private val schedulerProvider: SchedulerProvider,
    private val base: BaseView,
    private val application: Application
) : ViewModel(), CommonView by base {

    /**
     * Folder whose contents are listed. It defaults to 0 and is read at request time, so a retry
     * uses the current value rather than the one stored in the error bundle.
     */
    private var parentFolderId = 0

    private var batch: BatchBaseModel? = null
    private var coownerSettings: BatchCoownerSettings? = null
    /**
     * Picks the branch in loadFreeResources, loadTags and deleteResource, and turns off batch-code
     * updates in onBatchCodeEvent when true.
     */
    private var batchMode = false
    /**
     * Stored and exposed only. Every loader passes -1 as the studentId of buildResourceQuery
     * instead of this field.
     */
    private var studentId = 0
    private var ownerRole = false
    private var sortBy: String? = null
    private var searchQuery: String? = null
    /**
     * Refreshed by the free and student loaders only. Batch loads leave the previous value in
     * place.
     */
    private var appSharingData: AppSharingData? = null
    private var helpVideo: HelpVideoData? = null

    /**
     * One LiveData is shared by the free, batch and student loaders, so an observer cannot tell
     * from a value which loader produced it.
     */
    private val freeResourcesLiveData = MutableLiveData<Resource<FreeResourceV2ApiModel>>()
    private val resourceDeleteStatus = MutableLiveData<Resource<BaseResponseModel>>()
    private val folderDeleteStatus = MutableLiveData<Resource<Boolean>>()
    private val activeStatus = MutableLiveData<Resource<Boolean>>()
    private val renameStatus = MutableLiveData<Resource<ResourceRenameModel>>()

    /**
     * Gives the lazy delegate's JVM getter a different name, so it does not clash with the public
     * getSearchSubject(), which has the same JVM signature.
     */
    @get:JvmName("searchSubjectLazy")
    private val searchSubject by lazy { PublishSubject.create<String>() }
    /**
     * Set to true after each debounced search query. The observer is expected to reload in
     * response.
     */
    private val searchTrigger = MutableLiveData<Boolean>()

    private val tagsLiveData = MutableLiveData<Resource<ArrayList<NameId>>>()
    /**
     * Full tag list with isSelected flags. It is replaced by mergeSelectedTags or setSelectedTags
     * and read by buildSelectedTagIds to build the tags filter.
     */
    private var selectedTags = ArrayList<NameId>()
    private var firstLoad = true
    /**
     * True from the start of a list request until its result or error arrives. It is exposed so
     * the view can avoid requesting an overlapping page.
     */
    private var loading = false
    private var hasMore = false
    /**
     * Advanced by pageSize after every full page. For example, two full pages of 20 give offset 40
     * and hasMore true. A third page of 7 items sets hasMore false and leaves offset at 40.
     */
    private var offset = 0
    private var pageSize = 20

    init {
        // Attaches first so that the delegated CommonView calls made during init and later reach
        // base.
        base.attachView(this)
        observeSearchQuery()
        loadHelpVideo()
        observeBatchEvents()
    }

    companion object {
        private const val PARAM_VIDEO_ID = "PARAM_VIDEO_ID"
        private const val PARAM_PARENT_FOLDER_ID = "PARAM_PARENT_FOLDER_ID"
        private const val PARAM_BATCH_ID = "PARAM_BATCH_ID"
        private const val PARAM_FOLDER_ID = "PARAM_FOLDER_ID"
        private const val PARAM_IS_VIDEO_RESOURCE = "PARAM_IS_VIDEO_RESOURCE"
        private const val PARAM_RESOURCE_NAME = "PARAM_RESOURCE_NAME"
        private const val PARAM_ACTIVE_INACTIVE = "PARAM_ACTIVE_INACTIVE"
        private const val PARAM_ITEM_POSITION = "PARAM_ITEM_POSITION"
    }

    /**
     * Keeps the first non-null help video whose type matches ADD_BATCH_MATERIAL. The return exits
     * the whole function from inside the inline forEach. A null list or no match leaves helpVideo
     * unchanged.
     */
    fun loadHelpVideo() {
        getHelpVideos()?.forEach {
            it?.let {
                if (it.type == AppConstants.HelpVideoType.ADD_BATCH_MATERIAL.value) {
                    helpVideo = it
                    return
                }
            }
        }
    }

    private fun onBatchCodeEvent(it: Any) {
        // Receives every bus event. Only a ConfirmDialog arriving while batchMode is false copies
        // its batch code into the current batch, and with no batch set the event has no effect.
        if (!batchMode && it is ConfirmDialog) {
            batch?.batchCode = it.getBatchCode()
        }
    }

    private fun onSearchQueryChanged(it: String?) {
        searchQuery = it
        // Fires after searchQuery is stored, so an observer that reloads straight away reads the
        // new query.
        searchTrigger.setValue(true)
    }

    /**
     * Replaces selectedTags with the incoming tags and carries over selection by id. Tags that are
     * no longer present are dropped, and for duplicate ids the later entry wins. A null list
     * changes nothing.
     */
    fun mergeSelectedTags(list: ArrayList<NameId>?) {
        list?.let {
            // A SparseArray keyed by tag id, so the rebuilt list comes out in ascending id order.
            // For example, incoming ids [5, 2] with 5 previously selected give [2, 5] with 5
            // marked selected.
            val map = SparseArray<NameId>()
            it.forEach {
                map.put(it.id, it)
            }

            selectedTags.forEach {
                // Only sets flags to true, and it mutates the incoming objects. An incoming tag
                // that arrives already selected stays selected.
                if (it.isSelected) {
                    map.get(it.id, null)?.setIsSelected(true)
                }
            }

            val dataList = ArrayList<NameId>()
            for (i in 0 until map.size()) {
                map.valueAt(i)?.let {
                    dataList.add(it)
                }
            }

            selectedTags = dataList
        }

    }

    private fun onFreeResourcesLoaded(freeResourceItemModel: FreeResourceV2ApiModel?) {
        // Cleared before the checks, so the next page can be requested even when data is null. A
        // null data leaves hasMore and offset as they were.
        loading = false
        freeResourceItemModel?.data?.let {
            appSharingData = it.shareabilityDialogData

            // A short page means the last page. With pageSize 20, 12 folders plus 8 videos is 20,
            // so hasMore becomes true and offset moves up by 20. 12 plus 7 is 19, so hasMore
            // becomes false.
            if ((it.folders?.size ?: 0) + (it.videos?.size ?: 0) < pageSize) {
                hasMore = false
            } else {
                hasMore = true
                offset += pageSize
            }
        }
        freeResourcesLiveData.setValue(Resource.success(freeResourceItemModel))
    }

    private fun onFreeResourcesError(throwable: Throwable?) {
        loading = false
        // Any throwable that is not a RetrofitException becomes null here, and a null is what the
        // wrapper and handleError receive.
        val exception = throwable as? RetrofitException?
        freeResourcesLiveData.setValue(Resource.exception(NetworkErrorWrapper(exception)))
        val bundle = Bundle()
        // Stored as a boxed Integer. The retry path reads parentFolderId from the field, not from
        // this bundle.
        bundle.putSerializable(PARAM_PARENT_FOLDER_ID, parentFolderId)
        handleError(exception, bundle, "GET_FREE_RESOURCES_API")
    }

    private fun onBatchResourcesLoaded(freeResourceItemModel: FreeResourceV2ApiModel?) {
        loading = false
        // Null data or null lists count as 0 items, so an empty or missing response ends paging.
        // Unlike the free and student loaders, this one does not update appSharingData.
        if ((freeResourceItemModel?.data?.folders?.size
                ?: 0) + (freeResourceItemModel?.data?.videos?.size ?: 0) < pageSize
        ) {
            hasMore = false
        } else {
            hasMore = true
            offset += pageSize
        }
        freeResourcesLiveData.setValue(Resource.success(freeResourceItemModel))
    }

    private fun onBatchResourcesError(throwable: Throwable?) {
        loading = false
        val exception = throwable as? RetrofitException?
        freeResourcesLiveData.setValue(Resource.exception(NetworkErrorWrapper(exception)))
        val bundle = Bundle()
        // Stored as strings, unlike the free loader's Integer. The retry reloads from the current
        // fields either way.
        bundle.putString(PARAM_PARENT_FOLDER_ID, parentFolderId.toString())
        bundle.putString(PARAM_BATCH_ID, batch?.batchCode)
        handleError(exception, bundle, "GET_BATCH_RESOURCES_API")
    }

    private fun onStudentBatchResourcesLoaded(freeResourceItemModel: FreeResourceV2ApiModel) {
        loading = false
        // A null data leaves appSharingData null, and the page still counts as short.
        appSharingData = freeResourceItemModel.data?.shareabilityDialogData

        if ((freeResourceItemModel.data?.folders?.size
                ?: 0) + (freeResourceItemModel.data?.videos?.size ?: 0) < pageSize
        ) {
            hasMore = false
        } else {
            hasMore = true
            offset += pageSize
        }
        freeResourcesLiveData.setValue(Resource.success(freeResourceItemModel))
    }

    private fun onStudentBatchResourcesError(throwable: Throwable?) {
        loading = false
        val exception = throwable as? RetrofitException?
        freeResourcesLiveData.setValue(Resource.exception(NetworkErrorWrapper(exception)))
        val bundle = Bundle()
        bundle.putString(PARAM_PARENT_FOLDER_ID, parentFolderId.toString())
        bundle.putString(PARAM_BATCH_ID, batch?.batchCode)
        handleError(exception, bundle, "GET_BATCH_RESOURCES_API_FOR_STUDENT")
    }

    private fun onTagsLoaded(tagsListModel: TagsListModel?) {
        tagsListModel?.let {
            // Merges before posting, so the objects that observers receive already carry the
            // earlier selection flags. The posted list keeps the server's order, not the id order
            // of selectedTags.
            mergeSelectedTags(it.tagsList.list)
            tagsLiveData.setValue(Resource.success(it.tagsList.list))
        }
    }

    private fun onTagsError(throwable: Throwable) {
        val exception = throwable as? RetrofitException?
        tagsLiveData.setValue(Resource.exception(NetworkErrorWrapper(exception)))
        // Passes an empty but non-null Bundle, because onAuthRefreshed ignores any retry without a
        // bundle.
        handleError(exception, Bundle(), "GET_TAGS_API")
    }

    private fun onFolderDeleted(baseResponseModel: BaseResponseModel?) {
        // Ignores the response body and reports only that the delete finished.
        folderDeleteStatus.setValue(Resource.success(true))
    }

    private fun onFolderDeleteError(folderId: Int, isVideoResource: Boolean, throwable: Throwable?) {
        val exception = throwable as? RetrofitException?
        folderDeleteStatus.setValue(Resource.exception(NetworkErrorWrapper(exception)))
        val bundle = Bundle()
        // Both arguments are kept so that updateOrDeleteFolder can rebuild the same request on
        // retry.
        bundle.putInt(PARAM_FOLDER_ID, folderId)
        bundle.putBoolean(PARAM_IS_VIDEO_RESOURCE, isVideoResource)
        handleError(exception, bundle, "API_DELETE_FOLDER")
    }

    private fun onDeleteResourcesError(id: Int, throwable: Throwable?) {
        val exception: RetrofitException? = throwable as? RetrofitException
        resourceDeleteStatus.setValue(Resource.exception(NetworkErrorWrapper(exception)))
        val bundle = Bundle()
        bundle.putInt(PARAM_VIDEO_ID, id)
        handleError(exception, bundle, "DELETE_RESOURCES_API")
    }

    private fun onDeleteResourcesSuccess(baseResponseModel: BaseResponseModel?) {
        resourceDeleteStatus.setValue(Resource.success(baseResponseModel))
    }

    private fun onRenameBatchError(videoId: Int, position: Int, newName: String, throwable: Throwable?) {
        val bundle = Bundle()
        // Keeps the item position and the requested name in the bundle, so a retry can report back
        // to the same row.
        bundle.putInt(PARAM_VIDEO_ID, videoId)
        bundle.putInt(PARAM_ITEM_POSITION, position)
        bundle.putString(PARAM_RESOURCE_NAME, newName)

        val exception = throwable as? RetrofitException?
        renameStatus.setValue(Resource.exception(NetworkErrorWrapper(exception)))
        // Rename errors reach handleError only for RetrofitException, with the bundle needed to
        // retry.
        exception?.let { handleError(it, bundle, "API_RENAME_BATCH_RESOURCE") }
    }

    private fun onRenameFreeError(videoId: Int, position: Int, newName: String, throwable: Throwable?) {

        val bundle = Bundle()
        bundle.putInt(PARAM_VIDEO_ID, videoId)
        bundle.putInt(PARAM_ITEM_POSITION, position)
        bundle.putString(PARAM_RESOURCE_NAME, newName)

        val exception = throwable as? RetrofitException?
        renameStatus.setValue(Resource.exception(NetworkErrorWrapper(exception)))
        exception?.let { handleError(it, bundle, "API_RENAME_FREE_RESOURCE") }
    }

    private fun onRenameBatchSuccess(newName: String, position: Int, baseResponseModel: BaseResponseModel) {
        baseResponseModel.let {
            // The reported name is the one that was requested, paired with the server's message
            // and the row position.
            renameStatus.setValue(Resource.success(ResourceRenameModel(newName, it.message, position)))
        }
    }

    private fun onRenameFreeSuccess(newName: String, position: Int, baseResponseModel: BaseResponseModel) {
        baseResponseModel.let {
            renameStatus.setValue(Resource.success(ResourceRenameModel(newName, it.message, position)))
        }
    }

    private fun onActiveInactiveError(videoId: Int, status: Boolean, throwable: Throwable?) {
        val exception = throwable as? RetrofitException?
        activeStatus.setValue(Resource.exception(NetworkErrorWrapper(exception)))
        val bundle = Bundle()
        bundle.putInt(PARAM_VIDEO_ID, videoId)
        bundle.putBoolean(PARAM_ACTIVE_INACTIVE, status)
        handleError(exception, bundle, "API_ACTIVE_INACTIVE")
    }

    private fun onActiveInactiveSuccess(status: Boolean, baseResponseModel: BaseResponseModel?) {
        // Success is posted only when the body is non-null. A null body leaves activeStatus at
        // loading.
        baseResponseModel?.let {
            activeStatus.setValue(Resource.success(status))
        }
    }


    /**
     * Fills the {videoName} and {videoId} placeholders. Null inputs become empty strings, so
     * "Watch {videoName}" with a null name gives "Watch ".
     */
    fun formatVideoTemplate(template: String?, videoName: String?, videoId: String?) = (template
        ?: "")
        .replace("{videoName}", videoName ?: "")
        .replace("{videoId}", ViewUtils.formatId(videoId) ?: "")

    private fun onBatchFolderDeleted(it: BaseResponseModel?) {
        folderDeleteStatus.setValue(Resource.success(true))
    }

    /**
     * A failure state is posted to folderDeleteStatus before the error is handled.
     */
    private fun onBatchFolderDeleteError(folderId: Int, throwable: Throwable?) {
        // Casts the throwable twice, once for the wrapper and once for handleError. Both casts
        // give null for errors that are not RetrofitException.
        folderDeleteStatus.setValue(Resource.exception(NetworkErrorWrapper(throwable as? RetrofitException?)))
        val bundle = Bundle()
        bundle.putInt(PARAM_FOLDER_ID, folderId)
        handleError(throwable as? RetrofitException?, bundle, "API_DELETE_BATCH_RESOURCE_FOLDER")
    }

    // Re-runs the call identified by apiTag with the arguments stored in the bundle.
    override fun onAuthRefreshed(bundle: Bundle?, apiTag: String?) {
        // A retry needs both the bundle and the tag. Calls whose errors are reported with a null
        // bundle return here and are never re-run.
        if (bundle == null || apiTag == null) return

        // Each tag maps back to the call that failed. List loaders re-read the current fields, so
        // a retry uses the present folder, offset, search and tags. Unknown tags are ignored.
        when (apiTag) {
            "GET_FREE_RESOURCES_API" -> {
                loadFreeResources()
            }

            "GET_BATCH_RESOURCES_API" -> {
                loadBatchResources()
            }

            "GET_TAGS_API" -> {
                loadTags()
            }

            "DELETE_RESOURCES_API" -> {
                // getInt returns 0 if the key is missing.
                val id = bundle.getInt(PARAM_VIDEO_ID)
                deleteResource(id)
            }

            "API_DELETE_FOLDER" -> {
                updateOrDeleteFolder(bundle)
            }

            "API_RENAME_BATCH_RESOURCE" -> {
                val id = bundle.getInt(PARAM_VIDEO_ID)
                // The rename error handlers always store PARAM_RESOURCE_NAME, so a bundle that
                // reached here from them has it.
                val newName = bundle.getString(PARAM_RESOURCE_NAME)!!
                val position = bundle.getInt(PARAM_ITEM_POSITION)

                renameBatchResource(id, newName, position)
            }

            "API_RENAME_FREE_RESOURCE" -> {
                val id = bundle.getInt(PARAM_VIDEO_ID)
                val newName = bundle.getString(PARAM_RESOURCE_NAME)!!
                val position = bundle.getInt(PARAM_ITEM_POSITION)

                renameFreeResource(id, newName, position)
            }

            "API_DELETE_BATCH_RESOURCE_FOLDER" -> {
                deleteBatchFolder(bundle.getInt(PARAM_FOLDER_ID))
            }

            "API_ACTIVE_INACTIVE" -> {
                updateActiveInactive(
                    bundle.getInt(PARAM_VIDEO_ID),
                    bundle.getBoolean(PARAM_ACTIVE_INACTIVE)
                )
            }

            "GET_BATCH_RESOURCES_API_FOR_STUDENT" -> {
                loadStudentBatchResources()
            }
        }
    }

    fun loadFreeResources() {
        if (!batchMode) return
        // The query uses the current offset, so calling this again without resetPaging requests
        // the next page.
        loading = true
        freeResourcesLiveData.setValue(Resource.loading())
        disposables.add(
            dataManager.getFreeResources(
                dataManager.getAccessToken(),
                parentFolderId,
                buildResourceQuery(buildSelectedTagIds(), pageSize, offset, sortBy, searchQuery, -1)
            )
                .subscribeOn(schedulerProvider.io())
                .observeOn(schedulerProvider.ui())
                .subscribe({
                    onFreeResourcesLoaded(it)
                }, {
                    onFreeResourcesError(it)
                })
        )
    }

    fun loadBatchResources() {
        // A null batch sends a null batch code. Paging state is shared with the other two loaders.
        loading = true
        freeResourcesLiveData.setValue(Resource.loading())
        disposables.add(
            dataManager.getBatchResources(
                dataManager.getAccessToken(),
                batch?.batchCode,
                parentFolderId,
                buildResourceQuery(buildSelectedTagIds(), pageSize, offset, sortBy, searchQuery, -1)
            )
                .subscribeOn(schedulerProvider.io())
                .observeOn(schedulerProvider.ui())
                .subscribe({
                    onBatchResourcesLoaded(it)
                }, {
                    onBatchResourcesError(it)
                })
        )
    }

    fun loadStudentBatchResources() {
        loading = true
        freeResourcesLiveData.setValue(Resource.loading())
        disposables.add(
            dataManager.getStudentBatchResources(
                dataManager.getAccessToken(), batch?.batchCode, parentFolderId,
                buildResourceQuery(buildSelectedTagIds(), pageSize, offset, sortBy, searchQuery, -1)
            )
                .subscribeOn(schedulerProvider.io())
                .observeOn(schedulerProvider.ui())
                .subscribe({
                    onStudentBatchResourcesLoaded(it)
                }, {
                    onStudentBatchResourcesError(it)
                })
        )
    }

    fun loadTags() {
        tagsLiveData.setValue(Resource.loading())
        disposables.add(
            dataManager.getResourceTags(
                dataManager.getAccessToken(),
                if (batchMode) null else AppConstants.ApiValue.YES.value,
                batch?.batchCode,
                null
            )
                .subscribeOn(schedulerProvider.io())
                .observeOn(schedulerProvider.ui())
                .subscribe({
                    onTagsLoaded(it)
                }, {
                    onTagsError(it)
                })
        )
    }

    fun deleteResource(id: Int) {
        resourceDeleteStatus.setValue(Resource.loading())
        // When batchMode is true, the id goes in a single-item videosIdColl body through
        // deleteFreeResources. Otherwise deleteBatchResource receives the batch code, or an empty
        // string when no batch is set, plus the id.
        val request =
            if (batchMode) dataManager.deleteFreeResources(dataManager.getAccessToken(), buildVideoIdsBody(id))
            else dataManager.deleteBatchResource(dataManager.getAccessToken(), batch?.batchCode ?: "", id)

        disposables.add(
            request.subscribeOn(schedulerProvider.io()).observeOn(schedulerProvider.ui()).subscribe({
                onDeleteResourcesSuccess(it)
            }, {
                onDeleteResourcesError(id, it)
            })
        )
    }

    fun deleteFolder(id: Int, isVideoResource: Boolean) {
        folderDeleteStatus.setValue(Resource.loading())
        // isVideoResource picks the endpoint. Both endpoints receive the same folderIdColl body.
        val request =
            if (isVideoResource) dataManager.deleteVideoFolders(dataManager.getAccessToken(), buildFolderIdBody(id))
            else dataManager.deleteFolders(dataManager.getAccessToken(), buildFolderIdBody(id))

        disposables.add(
            request.subscribeOn(schedulerProvider.io()).observeOn(schedulerProvider.ui()).subscribe({
                onFolderDeleted(it)
            }, {
                onFolderDeleteError(id, isVideoResource, it)
            })
        )
    }

    fun renameBatchResource(id: Int, newName: String, position: Int) {
        renameStatus.setValue(Resource.loading())
        disposables.add(
            dataManager.renameBatchResource(dataManager.getAccessToken(), id, buildNameBody(newName))
                .subscribeOn(schedulerProvider.io()).observeOn(schedulerProvider.ui())
                .subscribe({
                    onRenameBatchSuccess(newName, position, it)
                }, {
                    onRenameBatchError(id, position, newName, it)
                })
        )
    }

    fun renameFreeResource(id: Int, newName: String, position: Int) {
        renameStatus.setValue(Resource.loading())
        disposables.add(
            dataManager.renameFreeResource(dataManager.getAccessToken(), id, buildTitleBody(newName))
                .subscribeOn(schedulerProvider.io()).observeOn(schedulerProvider.ui())
                .subscribe({
                    onRenameFreeSuccess(newName, position, it)
                }, {
                    onRenameFreeError(id, position, newName, it)
                })
        )
    }

    fun updateActiveInactive(videoId: Int, status: Boolean) {
        activeStatus.setValue(Resource.loading())
        disposables.add(
            dataManager.updateResourceVisibility(
                dataManager.getAccessToken(),
                batch?.batchCode,
                videoId,
                buildHiddenBody(status)
            ).subscribeOn(schedulerProvider.io()).observeOn(schedulerProvider.ui()).subscribe({
                onActiveInactiveSuccess(status, it)
            }, {
                onActiveInactiveError(videoId, status, it)
            })
        )
    }

    /**
     * Unpacks the arguments that onFolderDeleteError stored, for the API_DELETE_FOLDER retry.
     */
    private fun updateOrDeleteFolder(bundle: Bundle) {
        val id = bundle.getInt(PARAM_FOLDER_ID)
        val isVideoResource = bundle.getBoolean(PARAM_IS_VIDEO_RESOURCE)
        deleteFolder(id, isVideoResource)
    }

    fun deleteBatchFolder(folderId: Int) {
        folderDeleteStatus.setValue(Resource.loading())
        // The try covers only building and subscribing. Errors from the request itself arrive in
        // onBatchFolderDeleteError.
        try {
            disposables.add(
                dataManager.deleteBatchResourceFolders(
                    dataManager.getAccessToken(),
                    batch?.batchCode,
                    buildFolderIdBody(folderId)
                )
                    .subscribeOn(schedulerProvider.io())
                    .observeOn(schedulerProvider.ui())
                    .subscribe({
                        onBatchFolderDeleted(it)
                    }, {
                        onBatchFolderDeleteError(folderId, it)
                    })
            )
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun observeBatchEvents() {
        // Needs the injected Application to be a ValmeraApplication, or the cast throws. Events
        // are handled on whichever thread the bus emits on, because no scheduler is applied.
        disposables.add((application as ValmeraApplication).getRxBus().toObservable().subscribe {
            onBatchCodeEvent(it)
        })
    }

    fun getSelectedTags(): ArrayList<NameId> {
        // Returns the live list itself, so changes the caller makes to the tags show up in the
        // next query.
        return selectedTags
    }

    fun isSameUser(userId: Int) =
        if (userId == -1 && dataManager.getUserId() == -1) false else dataManager.getUserId() == userId

    fun buildHiddenBody(status: Boolean): JsonObject {
        val body = JsonObject()
        body.addProperty(
            "isHidden",
            (if (status) AppConstants.ApiValue.NO else AppConstants.ApiValue.YES).value
        )
        return body
    }

    fun buildNameBody(newName: String?): JsonObject {
        val body = JsonObject()
        body.addProperty("name", newName)
        return body
    }

    fun buildTitleBody(newName: String?): JsonObject {
        val body = JsonObject()
        body.addProperty("title", newName)
        return body
    }

    fun buildVideoIdsBody(id: Int): JsonObject {
        val body = JsonObject()
        val jsonArray = JsonArray()
        jsonArray.add(id)
        // The single id is wrapped in an array under videosIdColl.
        body.add("videosIdColl", jsonArray)
        return body
    }

    /**
     * The return type is nullable, and null comes back only if the catch runs.
     */
    fun buildFolderIdBody(folderId: Int): JsonObject? {
        return try {
            val body = JsonObject()
            val jsonArray = JsonArray()
            jsonArray.add(folderId)
            body.add("folderIdColl", jsonArray)
            body
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
    }

    fun getFreeResourcesLiveData(): LiveData<Resource<FreeResourceV2ApiModel>> {
        return freeResourcesLiveData
    }

    fun getTagsLiveData(): LiveData<Resource<ArrayList<NameId>>> = tagsLiveData

    fun getResourceDeleteStatus(): LiveData<Resource<BaseResponseModel>> = resourceDeleteStatus

    fun getFolderDeleteStatus(): LiveData<Resource<Boolean>> = folderDeleteStatus

    fun getRenameLiveData(): LiveData<Resource<ResourceRenameModel>> = renameStatus

    fun getActiveStatus(): LiveData<Resource<Boolean>> = activeStatus

    fun observeSearchQuery() {
        disposables.add(
            getSearchSubject().debounce(750, TimeUnit.MILLISECONDS)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    onSearchQueryChanged(it)
                }, {
                    it.printStackTrace()
                })
        )
    }

    /**
     * The view pushes raw query text here, and observeSearchQuery turns it into searchQuery.
     */
    fun getSearchSubject(): PublishSubject<String> = searchSubject
    fun getDataManager() = dataManager

    /**
     * This setter and the ones below only store values. Requests read them when they are built, so
     * set them before calling a loader.
     */
    fun setBatch(batch: BatchBaseModel?) {
        this.batch = batch
    }

    fun setCoownerSettings(settings: BatchCoownerSettings?) {
        this.coownerSettings = settings
    }

    fun setBatchMode(batchMode: Boolean) {
        this.batchMode = batchMode
    }

    fun setParentFolderId(parentFolderId: Int) {
        this.parentFolderId = parentFolderId
    }

    fun setStudentId(studentId: Int) {
        this.studentId = studentId
    }

    fun setOwnerRole(ownerRole: Boolean) {
        this.ownerRole = ownerRole
    }

    /**
     * Gson stores a null tags value as JSON null, while sortBy, search and studentId are added
     * only when ViewUtils accepts them. For example, tags "3,7" with no sort or search give
     * {"tags":"3,7","limit":20,"offset":40} at offset 40.
     */
    fun buildResourceQuery(tags: String?, pageSize: Int, offset: Int, sortBy: String?, search: String?, studentId: Int): JsonObject {
        val body = JsonObject()
        body.addProperty("tags", tags)
        body.addProperty("limit", pageSize)
        body.addProperty("offset", offset)
        if (ViewUtils.isValidString(sortBy)) body.addProperty("sortBy", sortBy)
        if (ViewUtils.isValidString(search)) body.addProperty("search", search)
        if (ViewUtils.isValidId(studentId)) body.addProperty("studentId", studentId)
        return body
    }

    fun setSortBy(sort: String?) {
        sortBy = sort
    }

    fun setSelectedTags(selectedTags: ArrayList<NameId>) {
        this.selectedTags = selectedTags
    }

    fun buildSelectedTagIds(): String? {
        // Builds a comma-joined list of the selected ids in list order. [2 selected, 5, 9
        // selected] gives "2,9". An empty list gives null, and a non-empty list with nothing
        // selected gives "".
        if (selectedTags.isNotEmpty()) {
            val stringBuilder = StringBuilder()
            for (tag in selectedTags) {
                if (tag.isSelected) {
                    if (stringBuilder.isEmpty()) {
                        stringBuilder.append(tag.id)
                    } else {
                        stringBuilder.append(",")
                        stringBuilder.append(tag.id)
                    }
                }
            }
            return stringBuilder.toString()
        }

        return null
    }

    // Durations containing letters are formatted by DurationUtils; "HH:mm:ss" values are rebuilt part by part.
    fun formatDuration(duration: String): String {
        // Any letter in the text sends the value to DurationUtils. Only the other values are
        // parsed as HH:mm:ss.
        return if (duration.matches(".*[a-zA-Z].*".toRegex())) DurationUtils.getInstance().formatDuration(duration) else {
            val date = AppUtils.parseDate(duration, "HH:mm:ss")
            var finalDuration = ""

            // A parse that fails leaves finalDuration as "".
            date?.let {
                val cal = Calendar.getInstance()
                cal.time = date
                var str = ""
                // Zero parts are written as literal "00", so "00:00:00" comes back as "00:00:00".
                // Non-zero parts go through AppUtils.padZero.
                str += if (cal[Calendar.HOUR_OF_DAY] != 0) AppUtils.padZero(cal[Calendar.HOUR_OF_DAY].toString()) + ":" else "00:"
                str += if (cal[Calendar.MINUTE] != 0) AppUtils.padZero(
                    cal[Calendar.MINUTE].toString()
                ) + ":" else "00:"
                str += if (cal[Calendar.SECOND] != 0) AppUtils.padZero(
                    cal[Calendar.SECOND].toString()
                ) else "00"
                if (str == "00")
                    finalDuration = "00:00"
                else
                    finalDuration = str
            }

            finalDuration
        }
    }

    override fun isFreeTrial(): Boolean = base.isFreeTrial()

    fun hasEditPermission(): Boolean {
        // && binds tighter than ||, so this is true for a teacher on a free trial, or for anyone
        // with both the create and edit permissions enabled.
        return isTeacher() && isFreeTrial() ||
                ViewUtils.isEnabled(dataManager.getCreatePermission()) && ViewUtils.isEnabled(dataManager.getEditPermission())
    }

    fun getAppSharingData() = appSharingData

    fun setEmptyFlag(isEmpty: Boolean) {
    }

    fun getLoading() = loading
    fun getHasMore() = hasMore
    fun resetPaging() {
        // Call before a fresh first page, such as a new folder, search, sort or tag filter.
        // Otherwise the next load continues from the old offset. pageSize is also set back to 20.
        offset = 0
        pageSize = 20
        hasMore = false
        loading = false
    }

    fun getFirstLoad() = firstLoad
    /**
     * Only stored here. It has no effect inside this class.
     */
    fun setFirstLoad(isFirstLoad: Boolean) {
        firstLoad = isFirstLoad
    }

    fun getBatchMode() = batchMode
    fun getSearchTrigger(): LiveData<Boolean> = searchTrigger
    fun getOwnerRole() = ownerRole
    fun getSearchQuery() = searchQuery
    fun getBatch() = batch
    fun getCoownerSettings() = coownerSettings
    fun getParentFolderId() = parentFolderId
    fun getHelpVideo() = helpVideo
    fun getStudentId() = studentId

    override fun isStudent(): Boolean = base.isStudent()

    override fun isTeacher(): Boolean = base.isTeacher()

    fun isParent(): Boolean = base.isParent()

    override fun getHelpVideos(): ArrayList<HelpVideoData>? = base.getHelpVideos()

    override fun getOrganizationDetails(): OrganizationDetails? = base.getOrganizationDetails()

    fun getSavedOrganizationDetails(): OrganizationDetails? = base.getOrganizationDetails()

    /**
     * Every error handler above routes through here to base, passing its API tag and the bundle
     * that onAuthRefreshed reads.
     */
    override fun handleError(exception: RetrofitException?, bundle: Bundle?, apiTag: String?) {
        base.handleError(exception, bundle, apiTag)
    }

    fun isGuest(): Boolean = base.isGuest()

    fun getCurrentUser(): UserBaseModel? = base.getUser()

    /**
     * Spreads the vararg back into base.checkPermissions.
     */
    fun getPermissionEnums(vararg permissions: String): Array<PermissionEnum> =
        base.checkPermissions(*permissions)

    override fun setProgressVisible(visible: Boolean) {
        base.setProgressVisible(visible)
    }

}
