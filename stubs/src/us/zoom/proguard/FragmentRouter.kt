/*
 * Stand-in for the meeting host's tablet panel router (renamed us.zoom.proguard.FragmentRouter): a close route pops the panel.
 */
package us.zoom.proguard

import androidx.fragment.app.FragmentManager

object FragmentRouter {
    @JvmStatic fun route(key: String, action: String, fm: FragmentManager, target: String) {
        if (action == "fragment_route_close" && fm.backStackEntryCount > 0) fm.popBackStack()
    }
}
