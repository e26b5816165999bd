/*
 * Stand-in for the meeting host's tablet navigation (renamed us.zoom.proguard.SessionNavigator): a chat's files open
 * beside the chat, in the same screen.
 */
package us.zoom.proguard

import androidx.fragment.app.FragmentManager
import com.belrozo.videobox.model.ZmFolder
import com.belrozo.videobox.view.mm.MMSessionFilesFragment

object SessionNavigator {
    @JvmStatic fun openFilesInParent(fm: FragmentManager, sessionId: String, mode: Int, folder: ZmFolder?, requestCode: Int) {
        val fragment = MMSessionFilesFragment()
        fragment.arguments = android.os.Bundle().apply {
            putString(MMSessionFilesFragment.SESSION_ID_KEY, sessionId)
            putInt(MMSessionFilesFragment.FILE_MODE_KEY, mode)
            if (folder != null) putSerializable(MMSessionFilesFragment.FILE_STORAGE_INFO_KEY, folder)
        }
        fm.beginTransaction().add(android.R.id.content, fragment, MMSessionFilesFragment::class.java.name).addToBackStack(null).commit()
    }
}
