/*
 * Stand-in for the meeting host's sort menu adapter (renamed us.zoom.proguard.SortMenuAdapter): the menu adapter's rows, the current one marked.
 */
package us.zoom.proguard

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import us.zoom.uicommon.adapter.ZMMenuAdapter

class SortMenuAdapter<T>(context: Context, private val inst: BaseMessengerInst) : ZMMenuAdapter<T>(context, true) {
    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        val row = super.getView(position, convertView, parent) as TextView
        val item = getItem(position)
        if (item is SortOptionItem) row.contentDescription = if (item.isSelected) item.label + ", " + item.selectedDescription else item.label
        return row
    }
}
