/*
 * Stand-in for the meeting host's shortcut row listener (renamed us.zoom.proguard.OnShortcutOptActionListener): action
 * 1 the row's options, 3 its hide toggle.
 */
package us.zoom.proguard

import androidx.recyclerview.widget.RecyclerView

interface OnShortcutOptActionListener {
    fun onShortcutOptAction(vh: RecyclerView.ViewHolder, opt: ComposeOptItem, action: Int, idx: Int)
}
