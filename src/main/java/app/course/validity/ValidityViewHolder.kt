/*
 * Binds one validity plan row. It shows the duration, its unit and the price with handling
 * charges, plus a promoted badge, and sends edit and delete taps to ValidityItemListener. When
 * delete is disabled, the delete label is dimmed and a tap shows a balloon message instead of
 * deleting.
 */
package app.course.validity

import androidx.recyclerview.widget.RecyclerView

import app.ui.binding.ItemValidityBinding
import app.ui.view.BalloonHelper

import co.valmera.app.data.model.videostore.course.MultipleValidityModel
import co.nick.ttqov.R

import com.skydoves.balloon.Balloon

import extensions.orFalse
import extensions.toVisibility

class ValidityViewHolder(
    private val binding: ItemValidityBinding,
    private val listener: ValidityItemListener,
    private val currencySymbol: String
) : RecyclerView.ViewHolder(binding.root) {

    fun bind(model: MultipleValidityModel) {
        // Final price including the handling charge percentage
        val handlingChargesValue =
            model.finalPrice?.times(model.handlingFactor)?.div(100f)?.plus(model.finalPrice)
        // For example, finalPrice 200 with handlingFactor 5 gives 200 × 5 / 100 + 200 = 210, shown
        // with the currency symbol as 210.00. A null dateType is passed as 0, which gives an empty
        // unit label.
        val text = itemView.context.getString(
            R.string.course_validity_statement,
            model.dateValue,
            getDateTypeLabel(model.dateType ?: 0),
            "$currencySymbol${String.format("%.2f", handlingChargesValue)}"
        )
        binding.tvValidity.text = text
        binding.tvPromoted.visibility = model.isPromoted.orFalse().toVisibility()

        // Dimmed to 40% opacity while delete is disabled. The click still registers, so it can
        // explain why.
        binding.tvDelete.alpha = if (model.isDeleteDisabled) .4f else 1f
        binding.tvDelete.setOnClickListener {
            if (model.isDeleteDisabled) {
                BalloonHelper.createBalloon(
                    binding.root.context,
                    binding.root.context.getString(if (model.isPromoted.orFalse()) R.string.promote_other_plan_multiple_validity else R.string.minimum_two_plans_required_multiple_validity)
                ).B0(binding.tvDelete)
            } else {
                listener.onDeleteValidity(model)
            }
        }
        binding.tvEdit.setOnClickListener { listener.onEditValidity(model) }
    }

    /**
     * Maps 1, 2 and 3 to day, month and year. Any other value, including 0, gives an empty string.
     */
    fun getDateTypeLabel(dateType: Int): String = when (dateType) {
        1 -> itemView.context.getString(R.string.day)
        2 -> itemView.context.getString(R.string.month)
        3 -> itemView.context.getString(R.string.year)
        else -> ""
    }
}
