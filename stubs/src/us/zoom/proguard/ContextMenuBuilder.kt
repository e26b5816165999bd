/*
 * Stand-in for the meeting host's context menu sheet builder (renamed us.zoom.proguard.ContextMenuBuilder): a dialog
 * listing the adapter's rows; a tapped row is handed to the listener by its position.
 */
package us.zoom.proguard

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager

class ContextMenuBuilder private constructor(private val context: Context) {
    private var adapter: ZmPictureAdapterBase<*>? = null
    private var listener: ((View?, Int) -> Unit)? = null

    fun setAdapter(adapter: ZmPictureAdapterBase<*>, listener: (View?, Int) -> Unit): ContextMenuBuilder = apply {
        this.adapter = adapter
        this.listener = listener
    }

    fun build(): Menu = Menu().also { it.rows = adapter?.getItems()?.map { row -> row.toString() } ?: emptyList(); it.listener = listener }

    class Menu : DialogFragment() {
        internal var rows: List<String> = emptyList()
        internal var listener: ((View?, Int) -> Unit)? = null

        fun show(manager: FragmentManager) = show(manager, ContextMenuBuilder::class.java.name)

        override fun onCreateDialog(savedInstanceState: Bundle?): Dialog =
            AlertDialog.Builder(requireContext()).setItems(rows.toTypedArray()) { _, which -> listener?.invoke(null, which) }.create()
    }

    companion object {
        @JvmStatic fun create(context: Context): ContextMenuBuilder = ContextMenuBuilder(context)
    }
}
