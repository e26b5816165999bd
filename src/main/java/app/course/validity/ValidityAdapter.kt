/*
 * Shows a mixed list of validity rows and plan rows. Each item's viewType decides its layout: 0
 * gives a ValidityViewHolder bound to that item, and 1 gives a PlanViewHolder that only attaches
 * listeners. Both kinds of holder report user actions to the same ValidityItemListener.
 */
package app.course.validity

import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import co.valmera.app.data.model.videostore.course.MultipleValidityModel

import app.ui.binding.ItemPlanBinding
import app.ui.binding.ItemValidityBinding

import java.util.ArrayList

class ValidityAdapter(
    itemsList: ArrayList<MultipleValidityModel>,
    private val listener: ValidityItemListener,
    private val currencySymbol: String
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    companion object {
    }

    /**
     * The same list object the caller passed in. updateItems clears it, so passing this list back
     * to updateItems would empty it.
     */
    private val items = itemsList

    override fun getItemViewType(position: Int): Int {
        return items[position].viewType
    }

    override fun getItemCount(): Int {
        return items.size
    }

    fun updateItems(updatedList: ArrayList<MultipleValidityModel>) {
        items.clear()
        items.addAll(updatedList)
        notifyDataSetChanged()
    }

    /**
     * Plan rows get no item data. They only have their listeners attached.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (holder) {
            is ValidityViewHolder -> holder.bind(items[position])
            is PlanViewHolder -> holder.bindListeners()
        }
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): RecyclerView.ViewHolder = when (viewType) {
        0 -> ValidityViewHolder(
            ItemValidityBinding.inflate(LayoutInflater.from(parent.context), parent, false),
            listener,
            currencySymbol
        )

        1 -> PlanViewHolder(
            ItemPlanBinding.inflate(LayoutInflater.from(parent.context), parent, false),
            listener
        )

        else -> throw Exception("Invalid ViewType")
    }
}
