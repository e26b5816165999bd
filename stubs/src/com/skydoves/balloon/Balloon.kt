/*
 * Stand-in for the tooltip library's Balloon, called through a renamed static member (B0 = show
 * the balloon by an anchor) that the served library does not have: it shows the balloon's text
 * in a popup under the anchor.
 */
package com.skydoves.balloon

import android.view.View
import android.widget.PopupWindow
import android.widget.TextView

class Balloon(private val text: CharSequence) {
    var popup: PopupWindow? = null
        private set

    /** Shows the balloon under [anchor] (the course plan rows call it on the balloon). */
    fun B0(anchor: View) = B0(this, anchor, 0, 0, 0, null)

    companion object {
        @JvmStatic
        fun B0(balloon: Balloon, anchor: View, xOff: Int, yOff: Int, flags: Int, extra: Any?) {
            val view = TextView(anchor.context).apply {
                text = balloon.text
                setPadding(16, 8, 16, 8)
                setBackgroundColor(0xFF424242.toInt())
                setTextColor(0xFFFFFFFF.toInt())
            }
            balloon.popup = PopupWindow(view, -2, -2, true).apply { showAsDropDown(anchor, xOff, yOff) }
        }
    }
}
