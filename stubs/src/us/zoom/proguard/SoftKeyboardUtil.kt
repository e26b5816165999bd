/*
 * Stand-in for the meeting host's keyboard helper (renamed us.zoom.proguard.SoftKeyboardUtil).
 */
package us.zoom.proguard

import android.content.Context
import android.view.View

object SoftKeyboardUtil {
    @JvmStatic fun hideSoftKeyboard(context: Context?, view: View?) = KeyboardUtils.hideSoftKeyboard(context, view)
}
