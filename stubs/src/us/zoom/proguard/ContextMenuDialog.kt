/*
 * Stand-in for the meeting host's context menu (renamed us.zoom.proguard.ContextMenuDialog): a list dialog of the menu adapter rows.
 */
package us.zoom.proguard

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.View
import android.widget.ArrayAdapter
import android.widget.ListAdapter
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager

class ContextMenuDialog : DialogFragment() {
    private var adapter: ListAdapter? = null
    private var onClick: ((View?, Int) -> Unit)? = null
    /** 2 on a tablet, 0 on a phone. */
    var mode = 0

    interface Listener {
        fun onContextMenuClick(v: View?, action: Int)
        fun onMenuDismissed(result: Int)
        fun onMenuItemSelected(v: View?, action: Int, item: CharSequence?, baseAdapter: Any?)
    }

    /** The rows of [items]; a tap tells [listener] the row's action. */
    fun setItems(items: ContextMenuItemList, listener: Listener): ContextMenuDialog {
        adapter = ArrayAdapter(items.context, android.R.layout.simple_list_item_1, items.map { it.label })
        onClick = { v, which -> listener.onContextMenuClick(v, items[which].action) }
        return this
    }
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val a = adapter ?: return super.onCreateDialog(savedInstanceState).also { dismissAllowingStateLoss() }
        return AlertDialog.Builder(requireContext()).setAdapter(a) { _, which -> onClick?.invoke(null, which) }.create()
    }
    fun show(fm: FragmentManager) = show(fm, ContextMenuDialog::class.java.name)
    class Builder(private val context: Context?) {
        private val dialog = ContextMenuDialog()
        fun setMenuAdapter(adapter: ListAdapter, onClick: (View?, Int) -> Unit): Builder = apply { dialog.adapter = adapter; dialog.onClick = onClick }
        fun build(): ContextMenuDialog = dialog
    }
    companion object {
        @JvmStatic fun builder(context: Context?): Builder = Builder(context)
        @JvmStatic fun create(context: Context?): ContextMenuDialog = ContextMenuDialog()
    }
}
