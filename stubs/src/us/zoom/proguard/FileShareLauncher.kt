/*
 * Stand-in for the meeting host's file share and file search screens (renamed us.zoom.proguard.FileShareLauncher): what
 * they were asked to open is kept (the share chooser's arguments, the chats searched).
 */
package us.zoom.proguard

import android.os.Bundle
import androidx.fragment.app.Fragment

object FileShareLauncher {
    val shareRequests = mutableListOf<Bundle>()
    val searches = mutableListOf<String>()

    @JvmStatic fun startShareDialog(fragment: Fragment, args: Bundle, isTextOnly: Boolean, isMultiSelect: Boolean, myNotes: Boolean,
                                    mode: Int, isIntegration: Boolean, requestCode: Int, canShareToContacts: Boolean, isLink: Boolean) {
        shareRequests.add(Bundle(args).apply { putInt("requestCode", requestCode) })
    }

    @JvmStatic fun startFileSearch(fragment: Fragment, mode: Int, sessionId: String) { searches.add(sessionId) }
}
