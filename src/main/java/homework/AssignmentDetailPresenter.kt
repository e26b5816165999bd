/*
 * Declares the presenter contract for an assignment detail screen: loading an assignment by id,
 * sending or removing its attachments, and reading the attachment limit.
 */
package homework

import co.valmera.app.data.model.notices.history.Attachment
import app.mvp.AttachmentPresenter

interface AssignmentDetailPresenter<V : AssignmentDetailView> : AttachmentPresenter<V> {
    fun fetchDetails(homeworkId: Int)
    fun updateAttachments(assignmentId: Int, attachments: ArrayList<Attachment>?, deletedAttachments: ArrayList<Attachment>?)
    fun removeAttachments(assignmentId: Int, attachments: ArrayList<Attachment>?)
    fun getMaxAttachmentCount(): Int
}
