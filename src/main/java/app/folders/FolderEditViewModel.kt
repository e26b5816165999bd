/*
 * Creates and edits folders through DataManager calls and reports each call's progress to the
 * screen as loading, success or error Resource values on LiveData. The screen first sets the
 * public fields (name, ids, batch code, tag lists), then calls a request method. That method
 * builds a JSON body from those fields, runs the call on the io scheduler, delivers the result on
 * the ui scheduler and adds the subscription to the shared CompositeDisposable. On a
 * RetrofitException, the matching error handler packs the fields into a Bundle with a request key
 * and passes it to handleError. onAuthRefreshed reads that Bundle back and reissues the request
 * named by the key.
 */
package app.folders

import android.os.Bundle
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import co.valmera.app.data.model.base.BaseResponseModel
import co.valmera.app.data.model.base.NameId
import co.valmera.app.data.model.freeresources.TagsListModel
import co.valmera.app.data.network.retrofit.RetrofitException
import co.valmera.app.ui.base.BaseView
import co.valmera.app.utils.AppConstants
import app.ui.view.ViewUtils
import app.mvp.CommonView
import app.mvp.Resource
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import data.DataManager
import io.reactivex.disposables.CompositeDisposable
import scheduler.SchedulerProvider
import javax.inject.Inject

/**
 * CommonView is implemented by delegation to mBase. handleError and setProgressVisible are still
 * overridden below, and those overrides only forward to mBase.
 */
class FolderEditViewModel @Inject constructor(
    private val mDataManager: DataManager,
    private val mCompositeDisposable: CompositeDisposable,
    private val mSchedulerProvider: SchedulerProvider,
    private val mBase: BaseView
) : ViewModel(), CommonView by mBase {

    init {
        // Kotlin runs initializers in textual order, so this call runs before the fields and
        // LiveData declared below are assigned their initial values.
        mBase.attachView(this)
    }

    var folderName: String? = null
    var batchCode: String? = null
    var freeFolderId: String? = null
    var freeParentId: String? = null
    var enabled: Boolean? = true
    var position: Int = -1
    /**
     * A value of -1 means no parent. buildFolderRequest and buildAddFolderRequest then leave out
     * parentFolderId. The add error handlers store this value under PARAM_FOLDER_ID.
     */
    var parentFolderId = -1
    var folderId = -1
    /**
     * Used instead of tags by the edit builders when they are called with isSelectedTags false.
     */
    var alternateTags: ArrayList<NameId> = ArrayList()
    var batchId: Int = -1
    /**
     * Only entries with isSelected set reach request bodies and getTagsText. onAuthRefreshed
     * replaces this list with the one saved in the Bundle.
     */
    var tags: ArrayList<NameId> = ArrayList()
    /**
     * Each mutable LiveData is private, and the screen observes it through a read-only getter.
     * addFolder and addBatchVideosFolder both post to this one.
     */
    private val _addFolderLiveData = MutableLiveData<Resource<BaseResponseModel>>()
    val addFolderLiveData: LiveData<Resource<BaseResponseModel>> get() = _addFolderLiveData
    private val _addFreeVideosLiveData = MutableLiveData<Resource<BaseResponseModel>>()
    val addFreeVideosLiveData: LiveData<Resource<BaseResponseModel>> get() = _addFreeVideosLiveData
    private val _freeStudyLiveData = MutableLiveData<Resource<BaseResponseModel>>()
    val freeStudyLiveData: LiveData<Resource<BaseResponseModel>> get() = _freeStudyLiveData
    /**
     * editFolder, editFreeVideosFolder and editBatchVideosFolder all post here, so an observer
     * cannot tell which of the three produced a result.
     */
    private val _editFolderLiveData = MutableLiveData<Resource<BaseResponseModel>>()
    val editFolderLiveData: LiveData<Resource<BaseResponseModel>> get() = _editFolderLiveData
    private val _tagsLiveData = MutableLiveData<Resource<ArrayList<NameId>>>()
    val tagsLiveData: LiveData<Resource<ArrayList<NameId>>> get() = _tagsLiveData
    private val _editFreeTestLiveData = MutableLiveData<Resource<BaseResponseModel>>()
    val editFreeTestLiveData: LiveData<Resource<BaseResponseModel>> get() = _editFreeTestLiveData

    private fun onEditFolderSuccess(responseModel: BaseResponseModel) {
      // setValue must run on the main thread, and observeOn(ui) in editFolder puts the result
      // there.
      _editFolderLiveData.setValue(Resource.success(responseModel))
    }

    private fun onEditFolderError(error: Throwable) {
        // These keys are the ones onAuthRefreshed reads, so a retry can rebuild the same request
        // from this snapshot.
        val args = Bundle()
        args.putInt("PARAM_FOLDER_ID", folderId)
        args.putString("PARAM_FOLDER_NAME", folderName)
        args.putParcelableArrayList("PARAM_FOLDER_TAGS", tags)
        args.putInt("PARAM_BATCH_ID", batchId)
        var exception: RetrofitException? = null
        // Errors that are not RetrofitException skip handleError and give no retry. They still
        // post an error whose message is null.
        val has = error is RetrofitException
        if (has) {
            exception = error as RetrofitException?
            handleError(exception, args, "API_EDIT_FOLDER")
        }
        _editFolderLiveData.setValue(Resource.error(Error(exception?.errorMessage)))
    }

    private fun onEditFreeVideosSuccess(responseModel: BaseResponseModel) {
        // Posts to the edit folder LiveData, not a LiveData of its own.
        _editFolderLiveData.setValue(Resource.success(responseModel))
    }

    private fun onEditFreeVideosError(error: Throwable) {
        val args = Bundle()
        args.putInt("PARAM_FOLDER_ID", folderId)
        args.putString("PARAM_FOLDER_NAME", folderName)
        args.putParcelableArrayList("PARAM_FOLDER_TAGS", tags)
        var exception: RetrofitException? = null
        val has = error is RetrofitException
        if (has) {
            exception = error as RetrofitException?
            handleError(exception, args, "API_EDIT_FREE_VIDEOS_FOLDER")
        }
        _editFolderLiveData.setValue(Resource.error(Error(exception?.errorMessage)))
    }

    private fun onEditFreeTestSuccess(responseModel: BaseResponseModel) {
        _editFreeTestLiveData.setValue(Resource.success(responseModel))
    }

    private fun onEditFreeTestError(error: Throwable) {
        val args = Bundle()
        // The id here is the string freeFolderId, not the integer folderId the other handlers
        // store.
        args.putString("PARAM_FOLDER_ID", freeFolderId)
        args.putString("PARAM_FOLDER_NAME", folderName)
        args.putParcelableArrayList("PARAM_FOLDER_TAGS", tags)
        var exception: RetrofitException? = null
        val has = error is RetrofitException
        if (has) {
            exception = error as RetrofitException?
            handleError(exception, args, "API_EDIT_FREE_TEST_FOLDER")
        }
        _editFreeTestLiveData.setValue(Resource.error(Error(exception?.errorMessage)))
    }

    private fun onTagsLoaded(tagsModel: TagsListModel) {
        // Publishes only the nested tagsList.list, not the whole model.
        _tagsLiveData.setValue(Resource.success(tagsModel.tagsList.list))
    }

    private fun onTagsError(error: Throwable) {
        var exception: RetrofitException? = null
        val has = error is RetrofitException
        if (has) {
            exception = error as RetrofitException?
            handleError(exception, Bundle().apply {
                putInt("PARAM_FOLDER_ID", folderId)
                putString("PARAM_FOLDER_NAME", folderName)
                putParcelableArrayList("PARAM_FOLDER_TAGS", tags)
                putInt("PARAM_BATCH_ID", batchId)
                putString("PARAM_BATCH_CODE", batchCode)
            }, "Get_Tags_API")
        }
        _tagsLiveData.setValue(Resource.error(Error(exception?.errorMessage)))
    }

    private fun onAddFolderSuccess(responseModel: BaseResponseModel) {
        _addFolderLiveData.setValue(Resource.success(responseModel))
    }

    private fun onAddFolderError(error: Throwable) {
        // The smart cast gives a RetrofitException or null, the same result the other handlers get
        // with an explicit cast.
        val exception = if (error is RetrofitException) {
            error
        } else {
            null
        }

        val args = Bundle()
        // The parent id, not folderId, goes under PARAM_FOLDER_ID.
        args.putInt("PARAM_FOLDER_ID", parentFolderId)
        args.putInt("PARAM_BATCH_ID", batchId)
        args.putString("PARAM_FOLDER_NAME", folderName)
        args.putParcelableArrayList("PARAM_FOLDER_TAGS", tags)

        val has = error is RetrofitException
        if (has) {
            handleError(exception, args, "API_ADD_FREE_STUDY_FOLDER")
        }
        _addFolderLiveData.setValue(Resource.error(Error(exception?.errorMessage)))

    }

    private fun onAddBatchSuccess(responseModel: BaseResponseModel) {
        _addFolderLiveData.setValue(Resource.success(responseModel))
    }

    private fun onAddBatchError(error: Throwable) {
        val args = Bundle()
        args.putInt("PARAM_FOLDER_ID", parentFolderId)
        args.putString("PARAM_BATCH_CODE", batchCode)
        args.putString("PARAM_FOLDER_NAME", folderName)
        args.putParcelableArrayList("PARAM_FOLDER_TAGS", tags)

        var exception: RetrofitException? = null
        val has = error is RetrofitException
        if (has) {
            exception = error as RetrofitException?
            handleError(exception, args, "API_ADD_BATCH_VIDEOS_FOLDER")
        }
        _addFolderLiveData.setValue(Resource.error(Error(exception?.errorMessage)))

    }

    private fun onAddFreeVideosSuccess(responseModel: BaseResponseModel) {
        _addFreeVideosLiveData.setValue(Resource.success(responseModel))
    }

    private fun onAddFreeVideosError(error: Throwable) {
        val args = Bundle()
        args.putInt("PARAM_FOLDER_ID", parentFolderId)
        args.putString("PARAM_FOLDER_NAME", folderName)
        args.putParcelableArrayList("PARAM_FOLDER_TAGS", tags)

        var exception: RetrofitException? = null
        val has = error is RetrofitException
        if (has) {
            exception = error as RetrofitException?
            handleError(exception, args, "API_ADD_FREE_VIDEOS_FOLDER")
        }
        _addFreeVideosLiveData.setValue(Resource.error(Error(exception?.errorMessage)))
    }

    private fun onEditBatchSuccess(responseModel: BaseResponseModel) {
        _editFolderLiveData.setValue(Resource.success(responseModel))
    }

    private fun onEditBatchError(error: Throwable) {
        val args = Bundle()
        args.putInt("PARAM_FOLDER_ID", folderId)
        args.putString("PARAM_BATCH_CODE", batchCode)
        args.putString("PARAM_FOLDER_NAME", folderName)
        args.putParcelableArrayList("PARAM_FOLDER_TAGS", tags)
        var exception: RetrofitException? = null
        val has = error is RetrofitException
        if (has) {
            exception = error as RetrofitException?
            handleError(exception, args, "API_EDIT_BATCH_VIDEOS_FOLDER")
        }
        _editFolderLiveData.setValue(Resource.error(Error(exception?.errorMessage)))
    }

    // Restores the request state from the bundle and repeats the request named by requestParam.
    override fun onAuthRefreshed(args: Bundle?, requestParam: String?) {
        // Bundle.getInt returns 0 for a missing key, so folderId falls back to -1 only when args
        // itself is null. batchId below passes -1 as an explicit default.
        folderId = args?.getInt("PARAM_FOLDER_ID") ?: -1
        folderName = args?.getString("PARAM_FOLDER_NAME")
        // The restored list replaces tags, and the retried request uses it. The retries all pass
        // true except the free test one, which passes false and so sends alternateTags.
        tags = args?.getParcelableArrayList("PARAM_FOLDER_TAGS") ?: ArrayList()
        batchId = args?.getInt("PARAM_BATCH_ID", -1) ?: -1
        batchCode = args?.getString("PARAM_BATCH_CODE")
        // A null key, or a key matching no branch, restores the fields but sends nothing.
        requestParam?.let {
            when (it) {
                "API_EDIT_FREE_VIDEOS_FOLDER" -> editFreeVideosFolder(true)
                "API_EDIT_BATCH_VIDEOS_FOLDER" -> editBatchVideosFolder(true)
                "API_ADD_FREE_STUDY_FOLDER" -> addFolder()
                "API_EDIT_FOLDER" -> editFolder(true)
                "API_EDIT_FREE_TEST_FOLDER" -> editFreeTestFolder(false)
                "Get_Tags_API" -> fetchTags()
                "API_ADD_BATCH_VIDEOS_FOLDER" -> addBatchVideosFolder()
                "API_ADD_FREE_VIDEOS_FOLDER" -> addFreeVideosFolder()
            }
        }
    }

    fun fetchTags() {
        // Loading is posted before the call. fetchTags sends AppConstants.ApiValue.NO, the current
        // batchCode and null.
        _tagsLiveData.setValue(Resource.loading())
        mCompositeDisposable.add(
            mDataManager.fetchTags(
                mDataManager.accessToken,
                AppConstants.ApiValue.NO.value,
                batchCode,
                null
            )
                .subscribeOn(mSchedulerProvider.io())
                .observeOn(mSchedulerProvider.ui())
                .subscribe({ onTagsLoaded(it) },
                    { onTagsError(it) })
        )
    }

    /**
     * Joins the names of selected tags with commas. For example, A selected, B not and C selected
     * give "A,C", and no selected tags give "".
     */
    fun getTagsText(): String {
        val stringBuilder = StringBuilder()
        tags.size.let {
            for (index in 0 until it) {
                val model = tags.get(index)
                if (model.isSelected == true) {
                    // The builder being empty marks the first selected name, which gets no leading
                    // comma.
                    if (stringBuilder.isEmpty()) {
                        stringBuilder.append(model.name)
                    } else {
                        stringBuilder.append(",")
                        stringBuilder.append(model.name)
                    }
                }
            }
        }
        return stringBuilder.toString()
    }

    /**
     * Uses buildEditBatchRequest, so the body also carries batchId and batchFreeResource when
     * batchId is not -1.
     */
    fun editFolder(isSelectedTags: Boolean) {
        _editFolderLiveData.setValue(Resource.loading())
        mCompositeDisposable.add(mDataManager.editFolder(
            mDataManager.accessToken, folderId, buildEditBatchRequest(isSelectedTags))
            .subscribeOn(mSchedulerProvider.io())
            .observeOn(mSchedulerProvider.ui())
            .subscribe({ onEditFolderSuccess(it) },
                { onEditFolderError(it) })
        )
    }

    /**
     * Unlike the other edits, no folder id is passed beside the body. The id travels inside the
     * JSON as "_id".
     */
    fun editFreeTestFolder(isSelectedTags: Boolean) {
        _editFreeTestLiveData.setValue(Resource.loading())
        mCompositeDisposable.add(mDataManager.editFreeTestFolder(
            mDataManager.accessToken, buildFreeTestRequest(isSelectedTags))
            .subscribeOn(mSchedulerProvider.io())
            .observeOn(mSchedulerProvider.ui())
            .subscribe({ onEditFreeTestSuccess(it) },
                { onEditFreeTestError(it) })
        )
    }

    /**
     * batchCode and folderId go as call arguments. The body from buildEditRequest holds only the
     * name and tags.
     */
    fun editBatchVideosFolder(isSelectedTags: Boolean) {
        _editFolderLiveData.setValue(Resource.loading())
        mCompositeDisposable.add(mDataManager.editBatchVideosFolder(
            mDataManager.accessToken, batchCode, folderId, buildEditRequest(isSelectedTags))
            .subscribeOn(mSchedulerProvider.io())
            .observeOn(mSchedulerProvider.ui())
            .subscribe({ onEditBatchSuccess(it) },
                { onEditBatchError(it) })
        )
    }

    /**
     * Posts to _editFolderLiveData through onEditFreeVideosSuccess and onEditFreeVideosError.
     */
    fun editFreeVideosFolder(isSelectedTags: Boolean) {
        _editFolderLiveData.setValue(Resource.loading())
        mCompositeDisposable.add(mDataManager.editFreeVideosFolder(
            mDataManager.accessToken, folderId, buildEditRequest(isSelectedTags))
            .subscribeOn(mSchedulerProvider.io())
            .observeOn(mSchedulerProvider.ui())
            .subscribe({ onEditFreeVideosSuccess(it) },
                { onEditFreeVideosError(it) })
        )
    }

    fun addFolder() {
        _addFolderLiveData.setValue(Resource.loading())
        // Passes the batch id as text. For example, batchId 42 gives "42", and -1 gives an empty
        // string.
        mCompositeDisposable.add(mDataManager.addFreeStudyFolder(
            mDataManager.accessToken,
            if (batchId != -1) batchId.toString() else "",
            buildAddFolderRequest()
        )
            .subscribeOn(mSchedulerProvider.io())
            .observeOn(mSchedulerProvider.ui())
            .subscribe({ onAddFolderSuccess(it) },
                { onAddFolderError(it) })
        )
    }

    /**
     * The batch is named by batchCode as a call argument. The body comes from buildFolderRequest.
     */
    fun addBatchVideosFolder() {
        _addFolderLiveData.setValue(Resource.loading())
        mCompositeDisposable.add(mDataManager.addBatchVideosFolder(
            mDataManager.accessToken, batchCode, buildFolderRequest())
            .subscribeOn(mSchedulerProvider.io())
            .observeOn(mSchedulerProvider.ui())
            .subscribe({ onAddBatchSuccess(it) },
                { onAddBatchError(it) })
        )
    }

    /**
     * The only add request that posts to _addFreeVideosLiveData.
     */
    fun addFreeVideosFolder() {
        _addFreeVideosLiveData.setValue(Resource.loading())
        mCompositeDisposable.add(mDataManager.addFreeVideosFolder(
            mDataManager.accessToken, buildFolderRequest())
            .subscribeOn(mSchedulerProvider.io())
            .observeOn(mSchedulerProvider.ui())
            .subscribe({ onAddFreeVideosSuccess(it) },
                { onAddFreeVideosError(it) })
        )
    }

    /**
     * For example, name "Maths", batchId 7 and tags with id 3 selected and id 5 not give
     * {"name":"Maths","batchId":7,"batchFreeResource":1,"tags":[3]}.
     */
    fun buildEditBatchRequest(isSelectedTags: Boolean): JsonObject {
        return JsonObject().apply {
            // Gson's addProperty stores a null String as JsonNull, so a null name is sent as null
            // rather than left out.
            addProperty("name", folderName)
            if (batchId != -1) addProperty("batchId", batchId)
            if (batchId != -1) addProperty("batchFreeResource", 1)
            val arr = JsonArray()
            // The flag picks the list the tag ids come from. The selection filter is the same for
            // both lists.
            if (isSelectedTags) {
                tags.forEach {
                    if (it.isSelected) {
                        arr.add(it.id)
                    }
                }
            } else {
                alternateTags.forEach {
                    if (it.isSelected) {
                        arr.add(it.id)
                    }
                }
            }
            add("tags", arr)
        }
    }

    /**
     * Builds the free test edit body. Each id is added only when ViewUtils.isNotNullOrEmpty
     * accepts it, and the name is always added, even when null.
     */
    fun buildFreeTestRequest(isSelectedTags: Boolean): JsonObject {
        return JsonObject().apply {
            if (ViewUtils.isNotNullOrEmpty(freeFolderId)) addProperty("_id", freeFolderId)
            addProperty("name", folderName)
            if (ViewUtils.isNotNullOrEmpty(freeParentId)) addProperty("parentFolderId", freeParentId)
            val arr = JsonArray()
            if (isSelectedTags) {
                tags.forEach {
                    if (it.isSelected) {
                        arr.add(it.id)
                    }
                }
            } else {
                alternateTags.forEach {
                    if (it.isSelected) {
                        arr.add(it.id)
                    }
                }
            }
            add("tags", arr)
        }
    }

    /**
     * Builds a body with only the name and the tag ids under "tags". The ids for the folder and
     * batch go in the call instead.
     */
    fun buildEditRequest(isSelectedTags: Boolean): JsonObject {
        return JsonObject().apply {
            addProperty("name", folderName)
            val arr = JsonArray()
            if (isSelectedTags) {
                tags.forEach {
                    if (it.isSelected) {
                        arr.add(it.id)
                    }
                }
            } else {
                alternateTags.forEach {
                    if (it.isSelected) {
                        arr.add(it.id)
                    }
                }
            }
            add("tags", arr)
        }
    }

    /**
     * Unlike the edit builders, a null name is left out, tag ids go under "tagsIdColl", and only
     * tags is read, never alternateTags.
     */
    fun buildFolderRequest(): JsonObject {
        return JsonObject().apply {
            folderName?.let { addProperty("name", it) }
            if (parentFolderId != -1) addProperty("parentFolderId", parentFolderId)
            val arr = JsonArray()
            tags.forEach {
                if (it.isSelected) {
                    arr.add(it.id)
                }
            }
            add("tagsIdColl", arr)
        }
    }

    /**
     * Works like buildFolderRequest, but a set batchId adds only the flag batchFreeResource 1. The
     * batch id itself goes to the call in addFolder.
     */
    fun buildAddFolderRequest(): JsonObject {
        return JsonObject().apply {
            folderName?.let { addProperty("name", it) }
            if (parentFolderId != -1) addProperty("parentFolderId", parentFolderId)
            if (batchId != -1) addProperty("batchFreeResource", 1)
            val arr = JsonArray()
            tags.forEach {
                if (it.isSelected) {
                    arr.add(it.id)
                }
            }
            add("tagsIdColl", arr)
        }
    }

    /**
     * Forwards the error, the saved Bundle and the request key to mBase. The matching retry later
     * comes back through onAuthRefreshed.
     */
    override fun handleError(error: RetrofitException?, args: Bundle?, requestParam: String?) {
        mBase.handleError(error, args, requestParam)
    }

    /**
     * Forwards to mBase. Nothing shown in this class calls it.
     */
    override fun setProgressVisible(visible: Boolean) {
        mBase.setProgressVisible(visible)
    }

    companion object {

    }
}
