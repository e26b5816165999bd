/*
 * Stand-in for the meeting host's login page opener (renamed us.zoom.proguard.LoginPageLauncher): the login page is
 * not in the tree, so it records each opening (the screen it was opened from and whether it was to switch accounts).
 */
package us.zoom.proguard

import android.app.Activity

object LoginPageLauncher {
    @JvmStatic val opened: MutableList<String> = mutableListOf()

    @JvmStatic fun show(activity: Activity, switchAccount: Boolean) {
        opened += activity.javaClass.simpleName + if (switchAccount) ":switch" else ""
    }
}
