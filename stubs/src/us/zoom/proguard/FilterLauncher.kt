/*
 * Stand-in for the meeting host's search filters screen (renamed us.zoom.proguard.FilterLauncher): the filters it was opened with are kept.
 */
package us.zoom.proguard

import androidx.fragment.app.Fragment
import com.belrozo.videobox.view.mm.MMSearchFilterParams

object FilterLauncher {
    val opened = mutableListOf<MMSearchFilterParams?>()
    @JvmStatic fun openFilters(fragment: Fragment, requestCode: Int, mode: Int, sessionId: String, current: MMSearchFilterParams?, from: String) {
        opened.add(current)
    }
}
