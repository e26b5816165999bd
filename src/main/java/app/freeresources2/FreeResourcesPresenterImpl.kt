/*
 * Sends folder and attachment requests through the data manager on the io scheduler and delivers
 * the results on the ui scheduler, keeping each subscription in the shared composite disposable.
 * Every success and error handler returns early once the view has detached. A RetrofitException
 * error goes to handleError with an api tag and, for attachments, a bundle holding the attachment.
 * onAuthRefreshed maps that tag back to its action and replays it with selectedId, so
 * setSelectedId must hold the folder in use before a request can be retried.
 */
package app.freeresources2

import android.os.Bundle
import scheduler.SchedulerProvider
import co.valmera.app.data.model.base.BaseResponseModel
import co.valmera.app.data.model.freeresources.FolderDetailModel
import co.valmera.app.data.model.notices.history.Attachment
import co.valmera.app.data.network.retrofit.RetrofitException
import co.valmera.app.ui.base.BasePresenter
import co.valmera.app.utils.AppConstants
import co.valmera.app.utils.AppUtils
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import io.reactivex.disposables.CompositeDisposable
import data.DataManager
import javax.inject.Inject

class FreeResourcesPresenterImpl<V : FreeResourcesView> @Inject constructor(
    dataManager: DataManager,
    schedulerProvider: SchedulerProvider,
    compositeDisposable: CompositeDisposable
) : BasePresenter<V>(dataManager, schedulerProvider, compositeDisposable), FreeResourcesPresenter<V> {

    /**
     * This is the folder id that onAuthRefreshed replays. It stays AppConstants.ApiValue.NO.value
     * until setSelectedId stores an id.
     */
    private var selectedId: Int = AppConstants.ApiValue.NO.value

    override fun getPreviewUrl(): String = "ValmeraFreeResources"

    override fun getFileExtension(attachment: String): String {
        // Keeps the dot, so "a/b.pdf" gives ".pdf"; a name with no dot gives an empty string.
        val extensionStart = attachment.lastIndexOf(".")
        if (extensionStart < 0) return ""
        return attachment.substring(extensionStart)
    }

    override fun setSelectedId(selectedId: Int) {
        this.selectedId = selectedId
    }

    fun getSelectedId(): Int {
        return selectedId
    }

    override fun deleteFolder(folderId: Int) {
        mvpView.hideProgress()

        compositeDisposable.add(dataManager.deleteFolder(dataManager.accessToken, buildDeleteFolderRequest(folderId))
            .subscribeOn(schedulerProvider.io())
            .observeOn(schedulerProvider.ui())
            .subscribe({ this.onDeleteFolderSuccess(it) }, { this.onDeleteFolderError(it) }))
    }

    override fun fetchFolderDetail(folderId: Int) {
        mvpView.hideProgress()

        compositeDisposable.add(dataManager.fetchFolderDetail(dataManager.accessToken, folderId)
            .subscribeOn(schedulerProvider.io())
            .observeOn(schedulerProvider.ui())
            .subscribe({ this.onFolderDetailSuccess(it) }, { this.onFolderDetailError(it) }))
    }

    /**
     * Replays only the four tags set by the error handlers below, and ignores any other tag. The
     * attachment tags read the attachment back from the bundle under PARAM_ATTACHMENT. The folder
     * id is always selectedId, not the id passed to the failed call.
     */
    override fun onAuthRefreshed(data: Bundle?, apiTag: String?) {
        when (apiTag) {
            "API_DELETE_FOLDER" -> deleteFolder(selectedId)
            "API_DELETE_ATTACHMENT" -> deleteAttachment(selectedId, data?.getParcelable("PARAM_ATTACHMENT"))
            "API_FOLDER_DETAIL" -> fetchFolderDetail(selectedId)
            "API_ADD_ATTACHMENT" -> addAttachment(selectedId, data?.getParcelable("PARAM_ATTACHMENT"))
        }
    }

    /**
     * Unlike the other actions, this one does not call hideProgress first. Instead, both handlers
     * hide the view's add-attachment progress.
     */
    override fun addAttachment(folderId: Int, attachment: Attachment?) {
        compositeDisposable.add(dataManager.addAttachment(dataManager.accessToken, buildAddAttachmentRequest(folderId, attachment))
            .subscribeOn(schedulerProvider.io())
            .observeOn(schedulerProvider.ui())
            .subscribe({
                onAddAttachmentSuccess(it)
            }, {
                onAddAttachmentError(attachment, it)
            }))
    }

    override fun getDisplayName(fileUrl: String): String {
        // inserts the blur transformation right after "upload/"
        return AppUtils.addTransformation(fileUrl, "w_300,h_300,e_blur:500/", fileUrl.indexOf("upload/") + 7)
    }

    override fun deleteAttachment(folderId: Int, attachment: Attachment?) {
        mvpView.hideProgress()

        compositeDisposable.add(dataManager.deleteAttachment(dataManager.accessToken, buildDeleteAttachmentRequest(folderId, attachment))
            .subscribeOn(schedulerProvider.io())
            .observeOn(schedulerProvider.ui())
            .subscribe({
                onDeleteAttachmentSuccess(it)
            }, {
                onDeleteAttachmentError(attachment, it)
            }))
    }

    /**
     * Sends one attachment inside an "attachments" array next to folderId. With a null attachment,
     * all four properties are still added, each with a null value.
     */
    private fun buildAddAttachmentRequest(folderId: Int, attachment: Attachment?): JsonObject {
        val jsonObject = JsonObject()
        jsonObject.addProperty("folderId", folderId)

        val attachmentArray = JsonArray()
        val json = JsonObject()
        json.addProperty("fileName", attachment?.fileName)
        json.addProperty("format", attachment?.format)
        json.addProperty("public_id", attachment?.public_id)
        json.addProperty("url", attachment?.url)
        attachmentArray.add(json)

        jsonObject.add("attachments", attachmentArray)
        return jsonObject
    }

    /**
     * The body pairs folderId with a one-element "attachmentsIdColl" array. A null attachment
     * therefore puts a single null id in that array.
     */
    private fun buildDeleteAttachmentRequest(folderId: Int, attachment: Attachment?): JsonObject {
        val jsonObject = JsonObject()
        jsonObject.addProperty("folderId", folderId)

        val attachmentIdArray = JsonArray()
        attachmentIdArray.add(attachment?.id)

        jsonObject.add("attachmentsIdColl", attachmentIdArray)
        return jsonObject
    }

    /**
     * The folder id is wrapped in a one-element "folderIdColl" array, and no separate folderId
     * property is sent.
     */
    private fun buildDeleteFolderRequest(folderId: Int): JsonObject {
        val jsonObject = JsonObject()

        val attachmentIdArray = JsonArray()
        attachmentIdArray.add(folderId)

        jsonObject.add("folderIdColl", attachmentIdArray)
        return jsonObject
    }

    /**
     * Returns the text after the last slash, so "a/b/c.pdf" gives "c.pdf". With no slash,
     * lastIndexOf is -1 and the whole string comes back.
     */
    override fun getFileName(attachment: String): String {
        return attachment.substring(attachment.lastIndexOf("/") + 1)
    }

    private fun onAddAttachmentSuccess(baseResponseModel: BaseResponseModel?) {
        if (!isViewAttached) {
            return
        }

        mvpView.hideAddAttachmentProgress()
        mvpView.showAttachmentAdded()
    }

    /**
     * The attachment goes into the bundle so that onAuthRefreshed can read it under
     * PARAM_ATTACHMENT and retry the add. A non-Retrofit error only hides the progress.
     */
    private fun onAddAttachmentError(attachment: Attachment?, t: Throwable) {
        if (!isViewAttached) {
            return
        }

        mvpView.hideAddAttachmentProgress()

        val bundle = Bundle()
        bundle.putParcelable("PARAM_ATTACHMENT", attachment)

        if (t is RetrofitException) {
            handleError(t, bundle, "API_ADD_ATTACHMENT")
        }
    }

    private fun onDeleteAttachmentSuccess(baseResponseModel: BaseResponseModel?) {
        if (!isViewAttached) {
            return
        }

        mvpView.clearInput()
        mvpView.showAttachmentDeleted()
    }

    private fun onDeleteAttachmentError(attachment: Attachment?, t: Throwable) {
        if (!isViewAttached) {
            return
        }

        mvpView.clearInput()

        val bundle = Bundle()
        bundle.putParcelable("PARAM_ATTACHMENT", attachment)

        if (t is RetrofitException) {
            handleError(t, bundle, "API_DELETE_ATTACHMENT")
        }
    }

    private fun onDeleteFolderSuccess(baseResponseModel: BaseResponseModel?) {
        if (!isViewAttached) {
            return
        }

        mvpView.clearInput()
        mvpView.showFolderDeleted()
    }

    /**
     * No bundle is passed here, because the replay needs only selectedId.
     */
    private fun onDeleteFolderError(t: Throwable) {
        if (!isViewAttached) {
            return
        }

        mvpView.clearInput()

        if (t is RetrofitException) {
            handleError(t, null, "API_DELETE_FOLDER")
        }
    }

    /**
     * Only the folderDetail part of the response reaches the view.
     */
    private fun onFolderDetailSuccess(folderDetailModel: FolderDetailModel) {
        if (!isViewAttached) {
            return
        }

        mvpView.clearInput()
        mvpView.showFolderDetail(folderDetailModel.folderDetail)
    }

    private fun onFolderDetailError(t: Throwable) {
        if (!isViewAttached) {
            return
        }

        mvpView.clearInput()

        if (t is RetrofitException) {
            handleError(t, null, "API_FOLDER_DETAIL")
        }
    }
}
