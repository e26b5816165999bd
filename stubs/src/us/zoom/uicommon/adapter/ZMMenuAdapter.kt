/*
 * Stand-in for the meeting host's menu list adapter (us.zoom.uicommon.adapter.ZMMenuAdapter): one text row per item.
 */
package us.zoom.uicommon.adapter

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.TextView

open class ZMMenuAdapter<T>(private val context: Context?, private val showSelected: Boolean) : BaseAdapter() {
    private val items = mutableListOf<T>()
    fun addAll(list: Collection<T>) { items.addAll(list); notifyDataSetChanged() }
    override fun getCount(): Int = items.size
    override fun getItem(position: Int): T = items[position]
    override fun getItemId(position: Int): Long = position.toLong()
    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View =
        ((convertView as? TextView) ?: TextView(parent.context).apply { setPadding(48, 32, 48, 32) }).apply { text = items[position].toString() }
}
