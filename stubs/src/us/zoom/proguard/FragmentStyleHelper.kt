/*
 * Stand-in for the meeting host's fragment style helper (renamed us.zoom.proguard.FragmentStyleHelper): the host screens keep their theme.
 */
package us.zoom.proguard

import androidx.fragment.app.Fragment

object FragmentStyleHelper {
    @JvmStatic fun getStyle(fragment: Fragment): Int = 0
    @JvmStatic fun apply(fragment: Fragment, style: Int) {}
}
