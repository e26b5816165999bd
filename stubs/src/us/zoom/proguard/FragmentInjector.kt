/*
 * Stand-in for the meeting host's fragment injection (renamed us.zoom.proguard.FragmentInjector): the host gives its
 * fragments nothing more here; the fragments injected are counted.
 */
package us.zoom.proguard

import androidx.fragment.app.Fragment

object FragmentInjector {
    var injected = 0
    @JvmStatic fun createComponent(fragment: Fragment): Any = fragment.javaClass.name
    @JvmStatic fun inject(fragment: Fragment, component: Any?) { injected++ }
}
