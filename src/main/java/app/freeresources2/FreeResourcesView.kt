/*
 * Callbacks that the free-resources presenter invokes on the ui scheduler once folder and
 * attachment requests complete.
 */
package app.freeresources2

import app.mvp.MvpView
import co.valmera.app.data.model.freeresources.FolderDetailModel

interface FreeResourcesView : MvpView {

    fun showFolderDeleted()

    fun showFolderDetail(it: FolderDetailModel.FolderDetail)

    fun hideAddAttachmentProgress()

    fun showAttachmentAdded()

    fun showAttachmentDeleted()
}
