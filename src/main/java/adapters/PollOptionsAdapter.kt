package adapters

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import co.valmera.app.R
import co.valmera.app.data.model.antmedia.OptionData

/**
 * A live poll's options (A, B, C, ...). While the poll runs ([setEnabled] true) a tap selects an
 * option ([onOptionSelected]); once it has ended the correct option is marked.
 */
class PollOptionsAdapter(private val onOptionSelected: (OptionData) -> Unit) :
    ListAdapter<OptionData, PollOptionsAdapter.OptionHolder>(DIFF) {

    class OptionHolder(val text: TextView) : RecyclerView.ViewHolder(text)

    private var kind: String = ""
    private var correctAnswer: Int? = null
    private var enabled = true

    fun setKind(kind: String) {
        this.kind = kind
    }

    fun setCorrectAnswer(answer: Int?) {
        correctAnswer = answer
    }

    fun setEnabled(isEnabled: Boolean) {
        enabled = isEnabled
        notifyDataSetChanged()
    }

    /** The poll has ended: no more answers. */
    fun isExpired(): Boolean = !enabled

    fun isAnswerable(): Boolean = enabled

    /** The selected option's index, -1 when none is. */
    fun getSelectedIndex(): Int = currentList.indexOfFirst { it.isSelected == true }

    /** 1 for the correct option selected, 0 for a wrong one, -1 for none. */
    fun getCorrectness(): Int {
        val selected = currentList.firstOrNull { it.isSelected == true } ?: return -1
        return if (selected.index == correctAnswer) 1 else 0
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        OptionHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_poll_option, parent, false) as TextView)

    override fun onBindViewHolder(holder: OptionHolder, position: Int) {
        val option = getItem(position)
        val context = holder.text.context
        val letter = ('A' + (option.index ?: position)).toString()
        holder.text.text = when {
            !enabled && option.index == correctAnswer -> context.getString(R.string.poll_option_correct, letter)
            option.isSelected == true -> context.getString(R.string.poll_option_selected, letter)
            else -> letter
        }
        holder.text.isEnabled = enabled
        holder.text.setOnClickListener { if (enabled) onOptionSelected(option) }
    }

    companion object {
        private val DIFF = object : DiffUtil.ItemCallback<OptionData>() {
            override fun areItemsTheSame(oldItem: OptionData, newItem: OptionData) = oldItem.index == newItem.index
            override fun areContentsTheSame(oldItem: OptionData, newItem: OptionData) = oldItem == newItem
        }
    }
}
