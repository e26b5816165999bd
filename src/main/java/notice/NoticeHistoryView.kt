/*
 * Declares a contract, generic over a NoticeHistoryMvpView type, that extends AttachmentPresenter
 * with calls for showing dated attachment lists by position, handling removals, labeling file URLs
 * and checking selection.
 */
package notice

import co.valmera.app.data.model.notices.history.Attachment
import app.mvp.AttachmentPresenter
import java.util.ArrayList

interface NoticeHistoryView<V : NoticeHistoryMvpView> : AttachmentPresenter<V> {

    fun showAttachments(
        requestCode: Int?,
        position: Int,
        date: String,
        attachments: ArrayList<Attachment>
    )

    fun onAttachmentRemoved(position: Int)

    fun getFileLabel(
        fileUrl: String,
        fullUrl: String
    ): String

    fun isAttachmentSelected(
        path: Int
    ): Boolean

}
