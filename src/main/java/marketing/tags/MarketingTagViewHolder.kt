/*
 * Binds one filter tag chip. Tapping an unselected chip selects it, reports it through onTagClick
 * with its position, and clears every other selected tag in the shared list.
 */
package marketing.tags

import android.graphics.Color
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.ui.binding.FilterTagBinding
import co.valmera.app.data.model.grow.common.MarketingFilterTag

class MarketingTagViewHolder(private val binding: FilterTagBinding, private val selectedColor: Int, private val onTagClick: (MarketingFilterTag, Int) -> Unit): RecyclerView.ViewHolder(binding.root) {

    /**
     * Takes the whole list so the click handler can reach the other tags; this row's tag is read
     * by the holder's current position.
     */
    fun bind(tags:ArrayList<MarketingFilterTag>){
        val tag = tags[bindingAdapterPosition]
        binding.tvTag.text = tag.displayName
        binding.root.setOnClickListener {
            // A selected tag ignores taps, so it cannot be cleared by tapping it again. Example
            // with tags A (selected) and B: tapping B selects B, calls onTagClick(B, 1), sets A
            // false and refreshes position 0. Tags are matched by id.
            if (tag.isSelected) return@setOnClickListener
            tag.isSelected = !tag.isSelected
            applySelectedStyle(binding.tvTag, tag.isSelected)
            onTagClick.invoke(tag, bindingAdapterPosition)
            // deselect the other selected tags
            tags.forEachIndexed { index, filterTag ->
                if (filterTag.id != tag.id && filterTag.isSelected) {
                    filterTag.isSelected = false
                    bindingAdapter?.notifyItemChanged(index)
                }
            }
        }

        applySelectedStyle(binding.tvTag, tag.isSelected)
    }

    /**
     * Selected: background selectedColor with white text; otherwise white background with gray
     * text.
     */
    fun applySelectedStyle(view: TextView, isSelected: Boolean) {
        if (isSelected) view.setBackgroundColor(selectedColor)
        else view.setBackgroundColor(Color.WHITE)

        if (isSelected) view.setTextColor(Color.WHITE)
        else view.setTextColor(Color.GRAY)
    }
}
