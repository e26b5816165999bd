/*
 * Stand-in for the meeting host's bar style helper (renamed us.zoom.proguard.ViewStyleHelper): style 1 is the dark
 * bar (others the light one); a state of 0 shows the bar dimmed and not activated.
 */
package us.zoom.proguard

import android.graphics.Color
import android.view.View

object ViewStyleHelper {
    const val STYLE_DARK = 1

    @JvmStatic fun applyStyle(view: View, style: Int) {
        view.setBackgroundColor(if (style == STYLE_DARK) Color.parseColor("#FF232333") else Color.WHITE)
    }

    @JvmStatic fun applyState(view: View, state: Int) {
        view.isActivated = state != 0
        view.alpha = if (state == 0) 0.5f else 1f
    }
}
