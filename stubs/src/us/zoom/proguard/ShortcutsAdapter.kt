/*
 * Stand-in for the meeting host's compose-shortcuts list (renamed us.zoom.proguard.ShortcutsAdapter): the fixed
 * shortcuts first (neither moved nor hidden), then the others, each with a hide box and an options button (move up or
 * down); a long press on a movable row starts its drag.
 */
package us.zoom.proguard

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.ImageButton
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView
import us.zoom.videomeetings.R
import java.util.Collections

class ShortcutsAdapter(private val context: Context, private val touchHelper: ItemTouchHelper) :
    RecyclerView.Adapter<ShortcutsAdapter.ItemHolder>(), ItemSwipeCallback.OnItemSwipeListener {

    class ItemHolder(view: View) : RecyclerView.ViewHolder(view) {
        val label: TextView = view.requireViewById(R.id.txtShortcutLabel)
        val hidden: CheckBox = view.requireViewById(R.id.chkShortcutHidden)
        val options: ImageButton = view.requireViewById(R.id.btnShortcutOptions)
    }

    private val items = mutableListOf<ComposeOptItem>()
    private var listener: OnShortcutOptActionListener? = null

    /** The fixed shortcuts, shown first. */
    val fixedItemCount: Int get() = items.count { !it.isEnabled }

    fun setOnShortcutOptActionListener(listener: OnShortcutOptActionListener?) { this.listener = listener }

    fun setItems(list: List<ComposeOptItem>) {
        items.clear()
        items.addAll(list.filter { !it.isEnabled })
        items.addAll(list.filter { it.isEnabled })
        notifyDataSetChanged()
    }

    /** The movable shortcuts in their present order. */
    fun getItems(): List<ComposeOptItem> = items.filter { it.isEnabled }

    override fun getItemCount(): Int = items.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ItemHolder =
        ItemHolder(LayoutInflater.from(context).inflate(R.layout.zm_compose_shortcut_item, parent, false))

    override fun onBindViewHolder(holder: ItemHolder, position: Int) {
        val opt = items[position]
        holder.itemView.visibility = opt.visibility
        holder.itemView.layoutParams = holder.itemView.layoutParams.apply {
            height = if (opt.visibility == View.VISIBLE) ViewGroup.LayoutParams.WRAP_CONTENT else 0
        }
        holder.label.text = opt.optItem.getText(context)
        holder.hidden.setOnCheckedChangeListener(null)
        holder.hidden.isChecked = opt.isChecked
        holder.hidden.visibility = if (opt.isEnabled) View.VISIBLE else View.INVISIBLE
        holder.options.visibility = if (opt.isEnabled) View.VISIBLE else View.INVISIBLE
        holder.hidden.setOnClickListener {
            holder.hidden.isChecked = opt.isChecked
            listener?.onShortcutOptAction(holder, opt, 3, holder.bindingAdapterPosition)
        }
        holder.options.setOnClickListener { listener?.onShortcutOptAction(holder, opt, 1, holder.bindingAdapterPosition) }
        holder.itemView.setOnLongClickListener {
            if (opt.isEnabled) touchHelper.startDrag(holder)
            opt.isEnabled
        }
    }

    /** The options of a movable row: move it up or down among the movable rows. */
    fun showOptions(recyclerView: RecyclerView, vh: RecyclerView.ViewHolder) {
        val position = vh.bindingAdapterPosition
        if (!canMove(position)) return
        val choices = arrayOf(context.getString(R.string.zm_shortcut_move_up), context.getString(R.string.zm_shortcut_move_down))
        AlertDialog.Builder(recyclerView.context).setItems(choices) { _, which ->
            onItemMove(position, if (which == 0) position - 1 else position + 1)
        }.show()
    }

    fun toggleItem(vh: ItemHolder, opt: ComposeOptItem, checked: Boolean, idx: Int) {
        if (!opt.isEnabled) return
        opt.isChecked = checked
        vh.hidden.isChecked = checked
        notifyItemChanged(idx)
    }

    override fun canMove(position: Int): Boolean = position in items.indices && items[position].isEnabled

    override fun onItemMove(from: Int, to: Int): Boolean {
        if (!canMove(from) || !canMove(to)) return false
        Collections.swap(items, from, to)
        notifyItemMoved(from, to)
        return true
    }
}
