/*
 * Lists feedback options and tracks which are selected, in single- or multi-select mode. Each
 * OptionViewHolder's tap callback updates selectedOptions, hands the whole set to onOptionSelected
 * and returns whether the tapped option is now selected.
 */
package feedback

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.category.OptionViewHolder
import app.ui.binding.ItemOptionBinding
import co.valmera.app.data.model.feedback.Option

class OptionsAdapter(
    private var mOptions: ArrayList<Option>,
    private val isMultiSelected: Boolean,
    private val onOptionSelected: (selectedOptions: HashSet<Option>, position: Int) -> Unit,
) : RecyclerView.Adapter<OptionViewHolder>() {

    private val selectedOptions = HashSet<Option>()

    override fun getItemCount() = mOptions.size

    override fun onBindViewHolder(holder: OptionViewHolder, position: Int) {
        holder.bind(mOptions[position])
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): OptionViewHolder {
        val view =
            ItemOptionBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return OptionViewHolder(view) { option, position ->

            // In single-select mode, clear every other option first
            if (!isMultiSelected) {
                // Example: with A selected, tapping B clears A, then B is toggled in, giving {B};
                // tapping B again toggles it out, leaving the set empty.
                for ((index, item) in mOptions.withIndex()) {
                    if (position != index) {
                        item.isSelected = false
                        if (selectedOptions.contains(item)) selectedOptions.remove(item)
                    }
                }
                notifyDataSetChanged()
            }

            if (selectedOptions.contains(option)) {
                selectedOptions.remove(option)
            } else {
                selectedOptions.add(option)
            }
            onOptionSelected.invoke(selectedOptions, position)
            return@OptionViewHolder selectedOptions.contains(option)
        }
    }

    fun updateOptions(options: ArrayList<Option>) {
        // Skipping the clear when the same list is passed keeps it from being emptied; otherwise
        // the old list is cleared in place, which also empties it for any other holder.
        if (mOptions !== options) mOptions.clear()
        selectedOptions.clear()
        mOptions = options
        notifyDataSetChanged()
    }
}
