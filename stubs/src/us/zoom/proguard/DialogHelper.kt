/*
 * Stand-in for the meeting host's dialog helper (renamed us.zoom.proguard.DialogHelper).
 */
package us.zoom.proguard

import androidx.fragment.app.FragmentManager

class DialogHelper private constructor() {
    fun showContextMenu(fm: FragmentManager, dialog: ContextMenuDialog) = dialog.show(fm)
    fun showSuspiciousLink(fm: FragmentManager, sessionId: String?, url: String?) =
        ChatUiNavigator.getInstance().showSuspiciousLinkDialog(fm, sessionId, url)
    companion object {
        private val instance = DialogHelper()
        @JvmStatic fun getInstance(): DialogHelper = instance
    }
}
