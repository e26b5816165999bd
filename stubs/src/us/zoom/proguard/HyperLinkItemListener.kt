/*
 * Stand-in for the meeting host's link card listener (renamed us.zoom.proguard.HyperLinkItemListener).
 */
package us.zoom.proguard

import android.view.View

interface HyperLinkItemListener {
    fun onDelete(view: View, item: HyperLinkItemEntry, index: Int)
}
