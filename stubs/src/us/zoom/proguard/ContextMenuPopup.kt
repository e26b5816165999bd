/*
 * Stand-in for the meeting host's context menu (renamed us.zoom.proguard.ContextMenuPopup): a dialog with a title view
 * and the adapter's rows; a tapped row goes to the listener and closes the menu.
 */
package us.zoom.proguard

import android.content.Context
import android.view.View
import android.widget.ListAdapter
import androidx.appcompat.app.AlertDialog

class ContextMenuPopup private constructor(private val dialog: AlertDialog) {
    interface OnContextMenuClickListener {
        fun onContextMenuClick(v: View, pos: Int)
        fun onSortMenuDismissed(action: Int)
        fun onContextMenuAction(anchor: View, flags: Int, text: CharSequence, actionData: Any?)
    }

    fun dismiss() = dialog.dismiss()

    class Builder(private val context: Context) {
        private var title: View? = null
        private var adapter: ListAdapter? = null
        private var listener: OnContextMenuClickListener? = null

        fun setCustomTitle(view: View): Builder = apply { title = view }
        fun setAdapter(adapter: ListAdapter, listener: OnContextMenuClickListener?): Builder = apply { this.adapter = adapter; this.listener = listener }

        fun show(): ContextMenuPopup {
            lateinit var dialog: AlertDialog
            dialog = AlertDialog.Builder(context).setCustomTitle(title).setAdapter(adapter) { _, which ->
                listener?.onContextMenuClick(dialog.listView?.getChildAt(which) ?: dialog.listView, which)
            }.create()
            dialog.show()
            return ContextMenuPopup(dialog)
        }
    }
}
