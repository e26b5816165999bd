/*
 * Shows a question's options in a RecyclerView, as single-select buttons or multi-select rows, and
 * keeps the caller's selectedOptionIds set in step with taps. Each click handler flips the
 * isSelected flag on the shared SurveyQuestionOptions objects and restyles its own row at once. It
 * then calls toggleOption, which updates the id set from that flag and reports the whole set to
 * the listener. bind restyles recycled rows only from the same flags, so the options list holds
 * all display state.
 */
package survey

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import co.valmera.app.data.model.kycSurvey.SurveyQuestionOptions
import co.valmera.app.utils.AppConstants
import co.nick.ttqov.R
import app.ui.binding.ItemMultiSelectBinding
import app.ui.binding.ItemSingleSelectBinding
import extensions.orFalse
import java.util.ArrayList
import java.util.HashSet

/**
 * selectedOptionIds is held by reference and changed in place, so the caller's set reflects every
 * add and remove; initialPosition seeds the single-select cursor.
 */
class SurveyOptionsAdapter (
    mContext: Context,
    private val question: String?,
    private val qId: String?,
    val options: ArrayList<SurveyQuestionOptions>,
    private val selectedOptionIds: HashSet<String>,
    private val initialPosition: Int?,
    val listener: SurveyAnswerListener
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    companion object {
        private const val VIEW_TYPE_SINGLE_SELECT = 101
        private const val VIEW_TYPE_MULTI_SELECT = 102
    }

    /**
     * Index of the chosen row in single-select mode, or -1 when none; used to clear the old choice
     * before a new one is marked.
     */
    var selectedPosition = initialPosition ?: -1

    override fun getItemCount(): Int = options.size

    /**
     * Every row gets the same type: multi-select when qId equals the MULTI_SELECT constant's
     * value, single-select otherwise.
     */
    override fun getItemViewType(position: Int): Int =
        if (qId == AppConstants.QuestionType.MULTI_SELECT.value) VIEW_TYPE_MULTI_SELECT
        else VIEW_TYPE_SINGLE_SELECT

    /**
     * The as? casts leave a holder of the other kind unbound instead of throwing.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val option = options[position]
        when (holder.itemViewType) {
            VIEW_TYPE_MULTI_SELECT -> (holder as? MultiSelectViewHolder)?.bind(option)
            else -> (holder as? SingleSelectViewHolder)?.bind(option)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        return if (viewType == VIEW_TYPE_MULTI_SELECT) {
            MultiSelectViewHolder(ItemMultiSelectBinding.inflate(inflater, parent, false))
        } else {
            SingleSelectViewHolder(ItemSingleSelectBinding.inflate(inflater, parent, false))
        }
    }

    /**
     * Must run after isSelected has changed, since it reads the new flag: true adds the id
     * (skipped if the id is null), false removes it. The listener then gets question as the
     * questionId, the full set and null text; nothing is reported when question is null.
     */
    fun toggleOption(position: Int) {
        if (options[position].isSelected) options[position].id?.let { selectedOptionIds.add(it) }
        else selectedOptionIds.remove(options[position].id)
        question?.let { listener.onSelectionChanged(it,selectedOptionIds,null) }
    }

    inner class MultiSelectViewHolder(val binding: ItemMultiSelectBinding) :
        RecyclerView.ViewHolder(binding.root) {
        init {
            // Multi-select: each tap flips only this row's flag, so any number of rows can be on
            // at once.
            itemView.setOnClickListener {
                val position = absoluteAdapterPosition
                options[position].isSelected = !options[position].isSelected
                // Restyled directly rather than through notifyItemChanged; the colors and
                // backgrounds match what bind sets for the same flag.
                binding.optionText.setTextColor(
                    ContextCompat.getColor(
                        itemView.context,
                        if (options[position].isSelected.orFalse()) R.color.colorPrimary else R.color.color_3C4852
                    )
                )
                binding.optionText.background = ContextCompat.getDrawable(
                    itemView.context,
                    if (options[position].isSelected.orFalse())
                        R.drawable.shape_rectangle_blue_outline_alpha_primary_filled_r8
                    else
                        R.drawable.shape_rectangle_filled_white_r7
                )
                toggleOption(position)
            }
        }

        /**
         * Rebuilds all styling from the model each time, since a recycled holder may still show
         * another option's colors.
         */
        fun bind(option: SurveyQuestionOptions) {
            binding.optionText.text = option.name
            binding.optionText.setTextColor(
                ContextCompat.getColor(
                    itemView.context,
                    if (option.isSelected.orFalse()) R.color.colorPrimary else R.color.color_3C4852
                )
            )
            binding.optionText.background = ContextCompat.getDrawable(
                itemView.context,
                if (option.isSelected.orFalse())
                    R.drawable.shape_rectangle_blue_outline_alpha_primary_filled_r8
                else
                    R.drawable.shape_rectangle_filled_white_r7
            )
        }
    }

    inner class SingleSelectViewHolder(val binding: ItemSingleSelectBinding) :
        RecyclerView.ViewHolder(binding.root) {
        init {
            // Tapping the row already chosen does nothing, so a single-select choice can be moved
            // but not cleared.
            binding.optionButton.setOnClickListener {
                val position = absoluteAdapterPosition
                if (!options[position].isSelected) {
                    // The old choice is cleared first: its flag is reset, notifyItemChanged makes
                    // bind restyle that row, and toggleOption removes its id, so the listener gets
                    // a callback without it before the one with the new id.
                    if (selectedPosition != -1) {
                        options[selectedPosition].isSelected = false
                        notifyItemChanged(selectedPosition)
                        toggleOption(selectedPosition)
                    }
                    options[position].isSelected = true
                    binding.optionButton.setTextColor(
                        ContextCompat.getColor(
                            itemView.context,
                            if (options[position].isSelected.orFalse()) R.color.colorPrimary else R.color.color_3C4852
                        )
                    )
                    binding.optionContainer.background = ContextCompat.getDrawable(
                        itemView.context,
                        if (options[position].isSelected.orFalse())
                            R.drawable.shape_rectangle_blue_outline_alpha_primary_filled_r16
                        else
                            R.drawable.shape_rectangle_filled_white_r15
                    )
                    // Example: with row 2 chosen, tapping row 4 reports a set without row 2's id,
                    // then a set with row 4's id, and leaves selectedPosition at 4.
                    selectedPosition = position
                    toggleOption(position)
                }
            }
        }

        fun bind(option: SurveyQuestionOptions) {
            binding.optionButton.text = option.name
            binding.optionButton.setTextColor(
                ContextCompat.getColor(
                    itemView.context,
                    if (option.isSelected.orFalse()) R.color.colorPrimary else R.color.color_3C4852
                )
            )
            binding.optionContainer.background = ContextCompat.getDrawable(
                itemView.context,
                if (option.isSelected.orFalse())
                    R.drawable.shape_rectangle_blue_outline_alpha_primary_filled_r16
                else
                    R.drawable.shape_rectangle_filled_white_r15
            )

            // isChecked is set too, so a recycled button does not keep another option's checked
            // state.
            binding.optionButton.isChecked = option.isSelected.orFalse()
        }
    }
}
