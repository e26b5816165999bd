/*
 * Backs the free-resources screen: it loads paged folder contents and tags, and it adds, deletes
 * and renames items through DataManager. Each request runs on the io scheduler, is observed on the
 * ui scheduler, and publishes loading, then success or error, to its own LiveData. Requests read
 * the folder, batch and resource-type context stored through the setters, so callers must set that
 * context first. On failure, a request passes a tag and a Bundle of its arguments to handleError,
 * and onAuthRefreshed uses the same tag and keys to rebuild and repeat the call. The companion
 * RequestBuilder builds the Gson JSON bodies.
 */
package app.freeresources

import android.os.Bundle
import android.text.TextUtils

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import app.mvp.CommonView
import app.mvp.NetworkErrorWrapper
import app.mvp.Resource

import co.valmera.app.data.model.base.BaseResponseModel
import co.valmera.app.data.model.base.UserBaseModel
import co.valmera.app.data.model.batch.list.BatchCoownerSettings
import co.valmera.app.data.model.batch.list.BatchList
import co.valmera.app.data.model.freeresources.MultilevelFolderResponse.MultilevelFolder
import co.valmera.app.data.model.freeresources.TagsListModel.TagsList
import co.valmera.app.data.model.notices.history.Attachment
import co.valmera.app.data.model.resources.ResourceRenameModel
import co.valmera.app.data.network.retrofit.RetrofitException
import co.valmera.app.ui.base.BaseView
import co.valmera.app.utils.AppConstants

import com.google.gson.JsonArray
import com.google.gson.JsonObject

import data.DataManager

import extensions.hasValue
import extensions.isValid

import io.reactivex.disposables.CompositeDisposable

import scheduler.SchedulerProvider

import java.util.ArrayList

import javax.inject.Inject

import rebus.permissionutils.PermissionEnum

/**
 * CommonView calls are delegated to base, and the overrides below forward to it as well. Every Rx
 * subscription is added to compositeDisposable.
 */
class FreeResourcesViewModel @Inject constructor(private val dataManager: DataManager, private val compositeDisposable : CompositeDisposable,
                                                 private val schedulerProvider: SchedulerProvider, private val base : BaseView) : ViewModel(), CommonView by base {

    /**
     * Number of folder items already requested. fetchFolders sends it as the page offset and
     * raises it by 20 after each full page, and resetPagination sets it back to 0.
     */
    private var offset = 0
    /**
     * Becomes false once a page returns fewer than 20 folders and attachments combined, and
     * becomes true again on reset or on a full page.
     */
    private var hasMore = true
    /**
     * Read and written only through isPendingRefresh and setPendingRefresh, and starts as true.
     */
    private var pendingRefresh = true
    /**
     * The value 1 selects the document endpoints and adds batch fields to request bodies; other
     * values use the attachment endpoints.
     */
    private var resourceType: Int = 0
    /**
     * Read when a request is built, not when it is set, so it must be set before the call whose
     * body needs it.
     */
    private var batchId: Int = 0
    private var folderId: Int = 0
    private var loading: Boolean = false
    /**
     * Each operation has its own LiveData so that observers can tell apart the loading, success
     * and error states of concurrent calls.
     */
    private val attachmentLiveData = MutableLiveData<Resource<BaseResponseModel>>()
    private val deleteAttachmentLiveData = MutableLiveData<Resource<BaseResponseModel>>()
    private val deleteFolderLiveData = MutableLiveData<Resource<BaseResponseModel>>()
    private val renameLiveData = MutableLiveData<Resource<ResourceRenameModel>>()
    private val studyMaterialUrlLiveData = MutableLiveData<Resource<Pair<String, Boolean>>>()
    private val foldersLiveData = MutableLiveData<Resource<Pair<MultilevelFolder, Boolean>>>()
    private val tagsLiveData = MutableLiveData<Resource<TagsList>>()

    /**
     * Registers this ViewModel with base through attachView before any request is made.
     */
    init {
        base.attachView(this)
        hasMore = true
    }

    fun getTagsLiveData(): LiveData<Resource<TagsList>> = tagsLiveData

    fun getStudyMaterialUrlLiveData(): LiveData<Resource<Pair<String, Boolean>>> = studyMaterialUrlLiveData

    fun getFoldersLiveData(): LiveData<Resource<Pair<MultilevelFolder, Boolean>>> = foldersLiveData

    /**
     * When batchJoinCode.hasValue() is false, the code is sent as null with flag 0; otherwise the
     * code is sent with flag 1. For example, a null code gives (null, 0).
     */
    fun fetchTags(batchJoinCode: String?) {
        tagsLiveData.value = Resource.loading()
        compositeDisposable.add(getDataManager().getTags(getDataManager().accessToken, AppConstants.ApiValue.YES.value,
                if (batchJoinCode.hasValue()) batchJoinCode else null, if (batchJoinCode.hasValue()) 1 else 0)
                .subscribeOn(schedulerProvider.io())
                .observeOn(schedulerProvider.ui())
                .subscribe({ tagsListModel ->
                    run {
                        tagsLiveData.value = Resource.success(tagsListModel.tagsList)
                    }
                }, {
                    run {
                        // A safe cast, so any throwable other than RetrofitException becomes null
                        // in both the error wrapper and handleError.
                        val error = it as? RetrofitException
                        tagsLiveData.value = Resource.error(NetworkErrorWrapper(error))
                        val bundle = Bundle()
                        // The key must match the one read in the Get_Tags_API branch of
                        // onAuthRefreshed, or a repeated call loses the code.
                        bundle.putString("PARAM_BATCH_CODE", batchJoinCode)
                        handleError(error, bundle, "Get_Tags_API")
                    }
                }))
    }

    fun setFolderId(folderId: Int) {
        this.folderId = folderId
    }

    fun getRenameLiveData(): LiveData<Resource<ResourceRenameModel>> = renameLiveData

    /**
     * Access is granted either to the batch owner, or to a teacher whose co-owner settings are
     * present with studyMaterialPermission equal to YES. A null batch is compared as owner id -1,
     * so such a caller can only pass through the teacher branch.
     */
    fun hasStudyMaterialAccess(batch: BatchList?, batchCoOwnerSettings: BatchCoownerSettings?): Boolean {
        return isBatchOwner(batch?.ownerId ?: -1) || (isTeacher() && batchCoOwnerSettings != null
                && batchCoOwnerSettings.studyMaterialPermission == AppConstants.ApiValue.YES.value)
    }

    fun hasMore(): Boolean = hasMore

    fun isPendingRefresh(): Boolean = pendingRefresh

    fun isLoading(): Boolean = loading

    /**
     * Sends the id inside a one-element folderIdColl array together with the stored batchId and
     * resourceType. Success posts a null body, so observers can only react to the state.
     */
    fun deleteFolder(folderId: Int) {
        deleteFolderLiveData.value = Resource.loading()
        compositeDisposable.add(getDataManager().deleteFolder(getDataManager().accessToken,
                RequestBuilder.buildFolderIdsRequest(folderId, batchId, resourceType))
                .subscribeOn(schedulerProvider.io())
                .observeOn(schedulerProvider.ui())
                .subscribe({
                    deleteFolderLiveData.value = Resource.success(null)
                }, {
                    val error = it as? RetrofitException
                    deleteFolderLiveData.value = Resource.error(NetworkErrorWrapper(error))
                    val bundle = Bundle()
                    // Saves the folder id so that the API_DELETE_FOLDER branch of onAuthRefreshed
                    // can delete the same folder again.
                    bundle.putInt("PARAM_FOLDER_ID", folderId)
                    handleError(error, bundle, "API_DELETE_FOLDER")
                }))
    }

    /**
     * True for a teacher on a free trial, or whenever both the organization details and the user
     * pass isValid().
     */
    fun canManageResources(): Boolean {
        return (isTeacher() && isFreeTrial())
                || (dataManager.organizationDetails.isValid() && dataManager.user.isValid())
    }

    fun setLoading(loading: Boolean) {
        this.loading = loading
    }

    /**
     * On success, the URL that was sent and isEdit are posted back, so the observer knows which
     * value was saved and in which mode.
     */
    fun postStudyMaterial(batchJoiningCode: String?, studyMaterialUrl: String, isEdit: Boolean) {
        studyMaterialUrlLiveData.value = Resource.loading()
        compositeDisposable.add(getDataManager().postStudyMaterial(getDataManager().accessToken, batchJoiningCode,
                RequestBuilder.buildStudyMaterialRequest(studyMaterialUrl))
                .subscribeOn(schedulerProvider.io())
                .observeOn(schedulerProvider.ui())
                .subscribe({
                    run {
                        studyMaterialUrlLiveData.value = Resource.success(Pair(studyMaterialUrl, isEdit))
                    }
                }, {
                    run {
                        val error = it as? RetrofitException
                        studyMaterialUrlLiveData.value = Resource.error(NetworkErrorWrapper(error))
                        val bundle = Bundle()
                        bundle.putString("PARAM_BATCH_CODE", batchJoiningCode)
                        bundle.putString("PARAM_STUDY_MATERIAL_URL", studyMaterialUrl)
                        // All three arguments are saved so that the Post_Study_Material_API branch
                        // can rebuild the call exactly.
                        bundle.putBoolean("PARAM_IS_EDIT", isEdit)
                        handleError(error, bundle, "Post_Study_Material_API")
                    }
                }))
    }

    /**
     * Must run before loading from the first page again; otherwise offset keeps its old value and
     * the next fetch skips items.
     */
    fun resetPagination() {
        offset = 0
        hasMore = true
    }

    /**
     * Call Backend API to Rename Attachment
     * @param videoId : Attachment Id
     * @param updatedName : Changed name
     * @param itemPosition : Item Position
     */
    fun renameAttachment(videoId: Int, updatedName: String, itemPosition: Int) {
        // The success model joins the new name, the server's message and itemPosition, so the
        // observer receives the position of the item that was renamed.
        renameLiveData.value = Resource.loading()
        compositeDisposable.add(getDataManager().renameAttachment(getDataManager().accessToken, videoId, buildRenameBody(updatedName))
                .subscribeOn(schedulerProvider.io())
                .observeOn(schedulerProvider.ui())
                .subscribe({
                    run {
                        renameLiveData.value = Resource.success(ResourceRenameModel(
                                updatedName, it.message, itemPosition
                        ))
                    }
                }, {
                    run {
                        val error = it as? RetrofitException
                        renameLiveData.value = Resource.error<ResourceRenameModel>(NetworkErrorWrapper(error))
                        val bundle = Bundle()
                        bundle.putInt("PARAM_VIDEO_ID", videoId)
                        bundle.putInt("PARAM_ITEM_POSITION", itemPosition)
                        bundle.putString("PARAM_UPDATED_NAME", updatedName)
                        handleError(error, bundle, "API_RENAME_STUDY_MATERIAL_ATTACHMENT")
                    }
                }))
    }

    fun setResourceType(resourceType: Int) {
        this.resourceType = resourceType
    }

    fun setBatchId(batchId: Int) {
        this.batchId = batchId
    }

    fun setPendingRefresh(isDirty: Boolean) {
        pendingRefresh = isDirty
    }

    /**
     * When toClear is true, pagination is reset before the request body is built, so the call uses
     * offset 0. The toClear flag is passed on with the result.
     */
    fun fetchFolders(toClear: Boolean, tags: String?, search: String?, sortBy: String?) {
        foldersLiveData.value = Resource.loading()
        if (toClear)
            resetPagination()
        setLoading(true)
        // Requests pages of 20 at the current offset. Null tags, search or sortBy values are sent
        // as empty strings.
        compositeDisposable.add(getDataManager().getFolders(getDataManager().accessToken, folderId,
                RequestBuilder.buildFoldersQueryRequest(resourceType, batchId, tags
                        ?: "", search ?: "", sortBy
                        ?: "", 20, offset))
                .subscribeOn(schedulerProvider.io()).observeOn(schedulerProvider.ui())
                .subscribe({
                    // loading is cleared on both the success and the error path, so isLoading does
                    // not stay true after a failed page.
                    setLoading(false)
                    val resource = it.multilevelFolder
                    // Null folders or attachments count as 0, so a missing multilevelFolder gives
                    // a total of 0 and ends paging.
                    val folderList = resource?.folders?.size ?: 0
                    val attachmentList = resource?.attachments?.size ?: 0

                    // A full page means more items may follow
                    if (folderList + attachmentList >= 20) {
                        hasMore = true
                        offset += 20
                    } else {
                        hasMore = false
                    }

                    foldersLiveData.value = Resource.success(Pair(it.multilevelFolder, toClear))
                }, {
                    setLoading(false)
                    val error = it as? RetrofitException
                    foldersLiveData.value = Resource.error(NetworkErrorWrapper(error))
                    val bundle = Bundle()
                    // toClear is stored so that a repeated call resets pagination again if the
                    // first call did.
                    bundle.putBoolean("PARAM_TO_CLEAR", toClear)
                    bundle.putString("PARAM_TAGS", tags)
                    bundle.putString("PARAM_SEARCH", search)
                    bundle.putString("PARAM_SORT_BY", sortBy)
                    handleError(error, bundle, "API_GET_FOLDERS")
                }))
    }


    /**
     * Checks the userId belong to the batch owner
     * @param ownerId : Id of the user to check
     * @return Boolean, True if user is the batch owner
     */
    fun isBatchOwner(ownerId: Int): Boolean = ownerId == getDataManager().userId

    /**
     * Calls the backend API to add attachments to the current folder
     * @param attachment : attachments list to add
     */
    fun addAttachments(attachment: ArrayList<Attachment>) {
        // With resourceType 1 the call goes to addDocuments; otherwise it goes to addAttachments.
        // Both use the same builder, which puts the list under documents or attachments to match.
        attachmentLiveData.value = Resource.loading()
        val publisher =
                if (resourceType == 1) getDataManager().addDocuments(getDataManager().accessToken,
                        RequestBuilder.buildAddAttachmentsRequest(folderId, attachment, batchId, resourceType))
                else getDataManager().addAttachments(getDataManager().accessToken,
                        RequestBuilder.buildAddAttachmentsRequest(folderId, attachment, batchId, resourceType))

        compositeDisposable.add(publisher
                .subscribeOn(schedulerProvider.io())
                .observeOn(schedulerProvider.ui())
                .subscribe({
                    run {
                        attachmentLiveData.value = Resource.success(null)
                    }
                }) {
                    run {
                        val error = it as? RetrofitException
                        attachmentLiveData.value = Resource.error(NetworkErrorWrapper(error))
                        val bundle = Bundle()
                        // The whole list is stored as parcelables so that the API_ADD_ATTACHMENT
                        // branch can send it again.
                        bundle.putParcelableArrayList("PARAM_ATTACHMENT", attachment)
                        handleError(error, bundle, "API_ADD_ATTACHMENT")
                    }
                })
    }

    /**
     * Calls the backend API to delete an attachment from the current folder
     * @param attachment : attachment to delete
     */
    fun deleteAttachment(attachment: Attachment) {
        deleteAttachmentLiveData.value = Resource.loading()
        // Type 1 uses buildDeleteAttachmentRequest, which sends documentsIdColl along with the
        // batch fields. Other types use buildDeleteAttachmentsRequest, which sends
        // attachmentsIdColl with only folderId.
        val publisher = if (resourceType == 1) getDataManager().deleteDocuments(getDataManager().accessToken,
                RequestBuilder.buildDeleteAttachmentRequest(folderId, attachment, resourceType, batchId))
        else getDataManager().deleteAttachments(getDataManager().accessToken,
                RequestBuilder.buildDeleteAttachmentsRequest(folderId, attachment))
        compositeDisposable.add(publisher
                .subscribeOn(schedulerProvider.io())
                .observeOn(schedulerProvider.ui())
                .subscribe({
                    run {
                        deleteAttachmentLiveData.value = Resource.success(null)
                    }
                }, {
                    run {
                        val error = it as? RetrofitException
                        deleteAttachmentLiveData.value = Resource.error(NetworkErrorWrapper(error))
                        val bundle = Bundle()
                        bundle.putParcelable("PARAM_ATTACHMENT", attachment)
                        handleError(error, bundle, "API_DELETE_ATTACHMENT")
                    }
                }
                ))
    }

    /**
     * Returns the LiveData observer to add attachments
     */
    fun getAttachmentLiveData(): LiveData<Resource<BaseResponseModel>> = attachmentLiveData

    /**
     * Always sets name, even when it is null. The batch flag and batchId are added only when
     * resourceType.isValid() holds, and both come from the stored state.
     */
    fun buildRenameBody(updatedName: String?): JsonObject {
        val renameJsonObject = JsonObject()
        renameJsonObject.addProperty("name", updatedName)
        if (resourceType.isValid()) {
            renameJsonObject.addProperty("batchFreeResource", 1)
            renameJsonObject.addProperty("batchId", batchId)
        }
        return renameJsonObject
    }

    /**
     * Returns the LiveData observer to delete attachment
     */
    fun getDeleteAttachmentLiveData(): LiveData<Resource<BaseResponseModel>> = deleteAttachmentLiveData

    /**
     * Returns the LiveData observer to delete folder
     */
    fun getDeleteFolderLiveData(): LiveData<Resource<BaseResponseModel>> = deleteFolderLiveData

    fun getDataManager(): DataManager {
        return dataManager
    }

    /**
     * Each of these overrides returns base's answer unchanged.
     */
    override fun isPremium(): Boolean {
        return base.isPremium()
    }

    override fun isTeacher(): Boolean {
        return base.isTeacher()
    }

    override fun isStudent(): Boolean {
        return base.isStudent()
    }


    override fun handleError(e: RetrofitException?, data: Bundle?, tag: String?) {
        base.handleError(e, data, tag)
    }

    override fun isOnline(): Boolean {
        return base.isOnline()
    }

    override fun isFreeTrial(): Boolean {
        return base.isFreeTrial()
    }

    override fun getUser(): UserBaseModel {
        return base.getUser()
    }


    /**
     * Rebuilds and repeats the request that matches the tag, reading the Bundle keys written by
     * the failing call and using defaults where keys are missing. Tags that match no branch are
     * ignored.
     */
    override fun onAuthRefreshed(bundle: Bundle?, tag: String?) {
        when (tag) {
            "API_ADD_ATTACHMENT" -> {
                // A missing list becomes an empty list, and the add request is still sent with an
                // empty array.
                val families = bundle?.getParcelableArrayList<Attachment>("PARAM_ATTACHMENT") ?: arrayListOf()
                addAttachments(families)
            }
            "API_DELETE_ATTACHMENT" -> {
                // Repeats the delete only when the attachment can be read back, so a missing or
                // null entry is skipped without error.
                if (bundle != null && bundle.containsKey("PARAM_ATTACHMENT") && bundle.getParcelable<Attachment>("PARAM_ATTACHMENT") != null) {
                    val family = bundle.getParcelable<Attachment>("PARAM_ATTACHMENT")!!
                    deleteAttachment(family)
                }
            }
            "API_DELETE_FOLDER" -> {
                if (bundle != null)
                    // getInt returns 0 when the key is missing, so that case would request
                    // deletion of folder id 0.
                    deleteFolder(bundle.getInt("PARAM_FOLDER_ID"))
            }
            "API_GET_FOLDERS" -> {
                if (bundle != null)
                    // The defaults are toClear true and empty strings. getString also returns the
                    // default when null was stored, so saved nulls come back as "".
                    fetchFolders(bundle.getBoolean("PARAM_TO_CLEAR", true),
                            bundle.getString("PARAM_TAGS", ""), bundle.getString("PARAM_SEARCH", ""), bundle.getString("PARAM_SORT_BY", ""))
            }
            "Post_Study_Material_API" -> {
                if (bundle != null) {
                    val batchJoiningCode = bundle.getString("PARAM_BATCH_CODE", "")
                    val url = bundle.getString("PARAM_STUDY_MATERIAL_URL", "")
                    val isEdit = bundle.getBoolean("PARAM_IS_EDIT", false)
                    postStudyMaterial(batchJoiningCode, url, isEdit)
                }
            }
            "API_RENAME_STUDY_MATERIAL_ATTACHMENT" -> {
                if (bundle != null) {
                    val videoId = bundle.getInt("PARAM_VIDEO_ID")
                    // The updated name must be present in the Bundle; the non-null assertion
                    // throws if it is not.
                    val updatedName = bundle.getString("PARAM_UPDATED_NAME")!!
                    renameAttachment(videoId, updatedName, bundle.getInt("PARAM_ITEM_POSITION"))
                }
            }
            "Get_Tags_API" -> {
                // A missing bundle or code becomes "", which fetchTags then checks with hasValue
                // like any other code.
                val batchJoinCode = bundle?.getString("PARAM_BATCH_CODE") ?: ""
                fetchTags(batchJoinCode)
            }
        }
    }

    override fun setProgressVisible(showProgress: Boolean) {
        base.setProgressVisible(showProgress)
    }

    override fun checkPermissions(vararg permissions: String): Array<PermissionEnum> {
        // The vararg is spread again so that base receives the individual strings instead of a
        // single array.
        return base.checkPermissions(*permissions)
    }

    /**
     * Named companion, so the RequestBuilder.x calls above resolve here. Each builder depends only
     * on its arguments and reads no ViewModel state.
     */
    companion object RequestBuilder {
        /**
         * folderId is always sent. For type 1, batchId and batchFreeResource 1 are added as well.
         * Each attachment becomes an object with fileName, format, public_id and url, and the
         * array goes under documents for type 1 and under attachments otherwise.
         */
        fun buildAddAttachmentsRequest(folderId: Int, attachmentArray: ArrayList<Attachment>, batchId: Int, resourceType: Int): JsonObject {
            val addAttachmentRequest = JsonObject()
            addAttachmentRequest.addProperty("folderId", folderId)
            if (resourceType == 1) {
                addAttachmentRequest.addProperty("batchId", batchId)
                addAttachmentRequest.addProperty("batchFreeResource", 1)
            }
            val familiesArray = JsonArray()
            attachmentArray.map {
                val familiesObject = JsonObject()
                familiesObject.addProperty("fileName", it.fileName)
                familiesObject.addProperty("format", it.format)
                familiesObject.addProperty("public_id", it.public_id)
                familiesObject.addProperty("url", it.url)
                familiesArray.add(familiesObject)
            }
            if (resourceType == 1)
                addAttachmentRequest.add("documents", familiesArray)
            else
                addAttachmentRequest.add("attachments", familiesArray)
            return addAttachmentRequest
        }

        /**
         * The single attachment id is wrapped in an array, since the body field holds a collection
         * of document ids.
         */
        fun buildDeleteAttachmentRequest(folderId: Int, attachment: Attachment, resourceType: Int, batchId: Int): JsonObject {
            val addAttachmentRequest = JsonObject()
            addAttachmentRequest.addProperty("folderId", folderId)
            if (resourceType == 1) {
                addAttachmentRequest.addProperty("batchId", batchId)
                addAttachmentRequest.addProperty("batchFreeResource", 1)
            }
            val familiesArray = JsonArray()
            familiesArray.add(attachment.id)
            addAttachmentRequest.add("documentsIdColl", familiesArray)
            return addAttachmentRequest
        }

        /**
         * batchId is left out when it is 0, and batchFreeResource is added only for type 1. For
         * example, folder 7, batch 0 and type 0 give a body with only folderIdColl [7].
         */
        fun buildFolderIdsRequest(folderId: Int, batchId: Int, resourceType: Int): JsonObject {
            val addAttachmentRequest = JsonObject()
            if (batchId != 0)
                addAttachmentRequest.addProperty("batchId", batchId)
            if (resourceType == 1)
                addAttachmentRequest.addProperty("batchFreeResource", 1)
            val familiesArray = JsonArray()
            familiesArray.add(folderId)
            addAttachmentRequest.add("folderIdColl", familiesArray)
            return addAttachmentRequest
        }

        fun buildDeleteAttachmentsRequest(folderId: Int, attachment: Attachment): JsonObject {
            val addAttachmentRequest = JsonObject()
            addAttachmentRequest.addProperty("folderId", folderId)
            val familiesArray = JsonArray()
            familiesArray.add(attachment.id)
            addAttachmentRequest.add("attachmentsIdColl", familiesArray)
            return addAttachmentRequest
        }

        /**
         * Unlike the other builders, this one sends resourceType itself as batchFreeResource and
         * always includes batchId, even when it is 0.
         */
        fun buildFoldersQueryRequest(resourceType: Int, batchId: Int, tags: String, search: String, sortBy: String, limit: Int, offset: Int): JsonObject {
            val foldersRequest = JsonObject()
            foldersRequest.addProperty("batchFreeResource", resourceType)
            foldersRequest.addProperty("batchId", batchId)
            foldersRequest.addProperty("tags", tags)
            foldersRequest.addProperty("search", search)
            foldersRequest.addProperty("sortBy", sortBy)
            foldersRequest.addProperty("limit", limit)
            foldersRequest.addProperty("offset", offset)
            return foldersRequest
        }

        fun buildStudyMaterialRequest(studyMaterialUrl: String): JsonObject {
            val studyMaterialRequest = JsonObject()
            // The batchStudyMaterialUrl field is always present, and an empty URL is sent as an
            // empty string.
            studyMaterialRequest.addProperty("batchStudyMaterialUrl", if (TextUtils.isEmpty(studyMaterialUrl)) "" else studyMaterialUrl)
            return studyMaterialRequest
        }
    }
}
