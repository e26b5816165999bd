/*
 * Stand-in for the meeting host's tablet panel router (renamed us.zoom.proguard.FragmentRouteUtil).
 */
package us.zoom.proguard

import androidx.fragment.app.FragmentManager

object FragmentRouteUtil {
    @JvmStatic fun routeFragment(key: String, action: String, fm: FragmentManager, target: String) = FragmentRouter.route(key, action, fm, target)
}
