/*
 * Binds one Option as a chip and toggles its selected look on tap. bind paints the chip from
 * option.isSelected. A tap asks itemClickedCallback whether the option is now added and records
 * the answer in selectedOptions. It then calls updateSelection, which writes isSelected back onto
 * the option and restyles the chip.
 */
package app.category

import android.view.View
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import app.ui.binding.ItemOptionBinding as LayoutItemBinding
import co.valmera.app.data.model.feedback.Option
import co.valmera.app.utils.ImageUtils
import co.nick.ttqov.R
import java.util.HashSet

// ViewHolder class
class OptionViewHolder(
    val binding: LayoutItemBinding,
    private val itemClickedCallback: (Option, Int) -> Boolean,
) : RecyclerView.ViewHolder(binding.root) {

    /**
     * Belongs to this holder, not the adapter, so it reflects only taps made through this holder.
     * bind reads option.isSelected instead, which keeps the style right after recycling.
     */
    private val selectedOptions = HashSet<Option>()

    private fun onOptionClick(option: Option, itemView: View?) {
        // The callback alone decides the outcome: true means selected and false means deselected,
        // whatever the set held before.
        val isOptionAdded = itemClickedCallback.invoke(option, bindingAdapterPosition)
        if (isOptionAdded) {
            selectedOptions.add(option)

        } else {
            selectedOptions.remove(option)
        }
        updateSelection(option,binding)
    }


    fun bind(option: Option) {
        applyStyle(option,binding)
        binding.tvName.text = option.name
        binding.root.setOnClickListener {view->
            onOptionClick(option,view)
        }

    }

    /**
     * Uses the same solid and outline drawables and text colors as updateSelection, but only reads
     * the option's flag and never changes it.
     */
    fun applyStyle(option: Option, binding: LayoutItemBinding) {
        if (option.isSelected) {
            ImageUtils.setTextColors(binding.tvName, "#FFFFFF", "#FFFFFF")
            binding.llOptions.background = ContextCompat.getDrawable(
                binding.root.context, R.drawable.shape_rectangle_filled_dark_blue_solid_r4)
        } else {
            ImageUtils.setTextColors(binding.tvName, "#00688F", "#00688F")
            binding.llOptions.background = ContextCompat.getDrawable(
                binding.root.context, R.drawable.shape_rectangle_filled_dark_blue_outline_r4)
        }
    }

    fun updateSelection(option: Option, binding: LayoutItemBinding) {
        if (selectedOptions.contains(option)) {
            option.isSelected = true
            ImageUtils.setTextColors(binding.tvName, "#FFFFFF", "#FFFFFF")
            binding.llOptions.background = ContextCompat.getDrawable(
                binding.root.context,
                R.drawable.shape_rectangle_filled_dark_blue_solid_r4
            )
        } else {
            option.isSelected = false
            ImageUtils.setTextColors(binding.tvName, "#00688F", "#00688F")
            binding.llOptions.background = ContextCompat.getDrawable(
                binding.root.context,
                R.drawable.shape_rectangle_filled_dark_blue_outline_r4
            )
        }
    }

}
