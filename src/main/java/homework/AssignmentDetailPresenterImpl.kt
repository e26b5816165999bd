/*
 * Loads an assignment's details and sends attachment changes to the data layer, reporting each
 * outcome to an attached view. Each network call runs on the io scheduler, delivers on the ui
 * scheduler, and is added to the shared CompositeDisposable. Every callback first returns if no
 * view is attached. Both attachment calls get their JSON body from buildAttachmentRequest. When a
 * detail load fails with a RetrofitException, handleError receives a bundle tagged API_HW_DETAILS,
 * and onAuthRefreshed reads that tag and id back to repeat fetchDetails.
 */
package homework

import android.os.Bundle
import co.valmera.app.data.model.base.BaseResponseModel
import co.valmera.app.data.model.homework.AssignmentStudentDetailModel
import co.valmera.app.data.model.notices.history.Attachment
import co.valmera.app.data.network.retrofit.RetrofitException
import co.valmera.app.ui.base.BasePresenter
import data.DataManager
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import io.reactivex.disposables.CompositeDisposable
import scheduler.SchedulerProvider
import javax.inject.Inject

class AssignmentDetailPresenterImpl<V : AssignmentDetailView> @Inject constructor(
        dataManager: DataManager,
        schedulerProvider: SchedulerProvider,
        compositeDisposable: CompositeDisposable
) : BasePresenter<V>(dataManager, schedulerProvider, compositeDisposable), AssignmentDetailPresenter<V> {


    override fun getPreviewUrl(): String? {return null}

    override fun getMaxAttachmentCount(): Int {
        return dataManager.getMaxAttachmentCount()
    }

    override fun getDisplayName(fileUrl: String): String { return "" }


    /**
     * Takes the text after the last slash, so "a/b/c.pdf" gives "c.pdf"; with no slash,
     * lastIndexOf gives -1 and the whole string is returned.
     */
    override fun getFileName(attachment: String): String {
        return attachment.substring(attachment.lastIndexOf("/") + 1)
    }

    override fun getFileExtension(attachment: String): String {
        // Keeps the leading dot; a name without a dot gives an empty string.
        val extensionStart = attachment.lastIndexOf(".")
        if (extensionStart < 0) return ""
        // For "c.tar.gz" only the part from the last dot, ".gz", is returned.
        return attachment.substring(extensionStart)
    }

    override fun fetchDetails(homeworkId: Int) {
        view.hideProgress()

        // Only when isPremium() holds is the user's own id sent as the student id; otherwise null
        // goes to getAssignmentDetail.
        val studentId = if (isPremium()) dataManager.userId else null

        compositeDisposable.add(dataManager.getAssignmentDetail(dataManager.accessToken, homeworkId, studentId)
                .subscribeOn(schedulerProvider.io())
                .observeOn(schedulerProvider.ui())
                .subscribe({ onDetailSuccess(it) },
                        { onDetailError(homeworkId, it) }))
    }

    /**
     * Repeats the detail load after an auth refresh, but only for the tag and id bundle that
     * onDetailError builds; any other tag or a null bundle does nothing.
     */
    override fun onAuthRefreshed(args: Bundle?, tag: String?) {
        if (tag.equals("API_HW_DETAILS") && args != null)
            fetchDetails(args.getInt(PARAM_HW_ID))
    }

    /**
     * Builds the JSON body for both attachment calls: an attachments array of url and filename
     * objects, always present and empty when the list is null. With deleteFlag set,
     * attachmentIdsDel holds each deleted attachment's id in list order.
     */
    fun buildAttachmentRequest(attachments: ArrayList<Attachment>?, deletedAttachments: ArrayList<Attachment>?, deleteFlag: Boolean): JsonObject {
        val req = JsonObject()
        val attachmentArr = JsonArray()
        attachments?.forEach {
            val attachment = JsonObject()
            attachment.addProperty("attachment", it.url)
            attachment.addProperty("filename", it.fileName)
            attachmentArr.add(attachment)
        }
        req.add("attachments", attachmentArr)

        if (deleteFlag) {
            val deletedArr = JsonArray()
            deletedAttachments?.forEach { deletedArr.add(it.id) }
            req.add("attachmentIdsDel", deletedArr)
        }

        return req
    }

    override fun updateAttachments(assignmentId: Int, attachments: ArrayList<Attachment>?, deletedAttachments: ArrayList<Attachment>?) {
        view.hideProgress()

        // Passes deleteFlag true, so the body always carries attachmentIdsDel, which is empty when
        // deletedAttachments is null.
        compositeDisposable.add(dataManager.uploadAttachments(dataManager.accessToken, assignmentId, buildAttachmentRequest(attachments, deletedAttachments, true))
                .subscribeOn(schedulerProvider.io())
                .observeOn(schedulerProvider.ui())
                .subscribe({ onUploadSuccess(it) },
                        { onUploadError(it) }))
    }

    override fun removeAttachments(assignmentId: Int, attachments: ArrayList<Attachment>?) {
        view.hideProgress()

        // Passes no deletions and deleteFlag false, so the body carries only the attachments
        // array.
        compositeDisposable.add(dataManager.removeAttachments(dataManager.accessToken, assignmentId, buildAttachmentRequest(attachments, null, false))
                .subscribeOn(schedulerProvider.io())
                .observeOn(schedulerProvider.ui())
                .subscribe({ onRemoveSuccess(it) },
                        {onRemoveError(it) }))
    }

    /**
     * Clears input in every attached case, but shows details only when the response data is
     * non-null.
     */
    private fun onDetailSuccess(homeworkDetailModel: AssignmentStudentDetailModel) {
        if (!isViewAttached) {
            return
        }

        view.clearInput()
        val data = homeworkDetailModel.data
        if (data != null) {
            view.showDetails(data)
        }
    }

    private fun onDetailError(homeworkId: Int, t: Throwable) {
        if (!isViewAttached) {
            return
        }

        view.clearInput()

        val bundle = Bundle()
        bundle.putInt(PARAM_HW_ID, homeworkId)

        // Only a RetrofitException is routed to handleError; any other throwable leaves the view
        // with input cleared and no message.
        if (t is RetrofitException) {
            handleError(t, bundle, "API_HW_DETAILS")
        }
    }

    /**
     * The upload and remove success callbacks differ only in the flag passed to setSubmitting:
     * true after an upload, false after a removal.
     */
    private fun onUploadSuccess(response: BaseResponseModel) {
        if (!isViewAttached) {
            return
        }

        view.clearInput()
        view.setSubmitting(true)
    }

    /**
     * Upload and remove failures are handled alike: the upload state is reset, input is cleared,
     * and a snackbar appears only for a RetrofitException.
     */
    private fun onUploadError(t: Throwable) {
        if (!isViewAttached) {
            return
        }

        view.resetUploadState()
        view.clearInput()

        if (t is RetrofitException)
            view.showSnackbar(t.errorMessage)
    }

    private fun onRemoveSuccess(response: BaseResponseModel) {
        if (!isViewAttached) {
            return
        }

        view.clearInput()
        view.setSubmitting(false)
    }

    private fun onRemoveError(t: Throwable) {
        if (!isViewAttached) {
            return
        }

        view.resetUploadState()
        view.clearInput()

        if (t is RetrofitException)
            view.showSnackbar(t.errorMessage)
    }

    /**
     * Key for the homework id in the retry bundle written by onDetailError and read by
     * onAuthRefreshed.
     */
    companion object {
        private const val PARAM_HW_ID = "PARAM_HW_ID"
    }
}
