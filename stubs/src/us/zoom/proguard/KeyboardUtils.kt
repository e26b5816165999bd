/*
 * Stand-in for the meeting host's keyboard helper (renamed us.zoom.proguard.KeyboardUtils).
 */
package us.zoom.proguard

import android.content.Context
import android.view.View
import android.view.inputmethod.InputMethodManager

/**
 * Hides the keyboard; a null context or view does nothing.
 */
object KeyboardUtils {
    @JvmStatic fun hideSoftKeyboard(context: Context?, view: View?) {
        val imm = context?.getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager ?: return
        view?.let { imm.hideSoftInputFromWindow(it.windowToken, 0) }
    }
}
