/*
 * Wraps a bound plan item. Once bindListeners is called, it forwards taps on the root to
 * onPlanItemClicked without passing any item.
 */
package app.course.validity

import androidx.recyclerview.widget.RecyclerView
import app.ui.binding.ItemPlanBinding as CoursePlanItemBinding

class PlanViewHolder(val binding: CoursePlanItemBinding, val listener: PlanItemListener) :
    RecyclerView.ViewHolder(binding.root) {

    fun bindListeners() {
        binding.root.setOnClickListener { listener.onPlanItemClicked() }
    }
}
