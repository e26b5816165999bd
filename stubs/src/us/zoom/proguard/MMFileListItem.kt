/*
 * Stand-in for the meeting host's row of the files list (renamed us.zoom.proguard.MMFileListItem): a folder or a file of a chat.
 */
package us.zoom.proguard

import com.belrozo.videobox.model.ZmFolder
import com.belrozo.videobox.view.mm.MMZoomFile

data class MMFileListItem(
    val webId: String,
    val isFolder: Boolean,
    val folder: ZmFolder? = null,
    val zoomFile: MMZoomFile? = null,
    val sessionId: String? = null,
) {
    val name: String get() = (if (isFolder) folder?.name else zoomFile?.fileName) ?: ""
}
