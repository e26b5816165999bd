/*
 * Stand-in for the meeting host's grid adapter base of the video-effects pages (backgrounds, filters, avatars): a cell a
 * item with its name, the selected one marked; a tap and a long press go to the page's adapter.
 */
package us.zoom.proguard

import android.graphics.Color
import android.view.Gravity
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView

abstract class EffectGridAdapter<T> : RecyclerView.Adapter<EffectGridAdapter.Cell>() {
    class Cell(val text: TextView) : RecyclerView.ViewHolder(text)

    abstract fun items(): List<T>
    abstract fun name(item: T): String
    abstract fun isSelected(item: T): Boolean
    abstract fun onTap(item: T)
    open fun onLongTap(item: T) {}

    override fun getItemCount() = items().size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Cell {
        val density = parent.resources.displayMetrics.density
        return Cell(TextView(parent.context).apply {
            gravity = Gravity.CENTER
            setTextColor(Color.WHITE)
            layoutParams = ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (72 * density).toInt())
        })
    }

    override fun onBindViewHolder(holder: Cell, position: Int) {
        val item = items()[position]
        holder.text.text = name(item)
        holder.text.isSelected = isSelected(item)
        holder.text.setBackgroundColor(if (isSelected(item)) Color.rgb(0x0E, 0x71, 0xEB) else Color.rgb(0x33, 0x33, 0x33))
        holder.text.setOnClickListener { onTap(item) }
        holder.text.setOnLongClickListener { onLongTap(item); true }
    }
}
