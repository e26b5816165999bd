/*
 * Adds folder actions to attachment presenting: remembering a selected id, fetching or deleting a
 * folder, and adding or removing one attachment.
 */
package app.freeresources2

import app.mvp.AttachmentPresenter
import co.valmera.app.data.model.notices.history.Attachment

interface FreeResourcesPresenter<V : FreeResourcesView> : AttachmentPresenter<V> {

    fun setSelectedId(selectedId: Int)

    fun deleteFolder(folderId: Int)

    fun fetchFolderDetail(folderId: Int)

    fun addAttachment(folderId: Int, attachment: Attachment?)

    fun deleteAttachment(folderId: Int, attachment: Attachment?)
}
