/*
 * RecyclerView adapter that shows each InfoAdapterModel in options as a collapsible section card
 * inflated from layout_profile_info_basic_info. Each bind sets a 1-based order number, shows or
 * hides the nested list and rotates the icon according to isExpended, and decides whether the edit
 * row is visible. Header and edit clicks are forwarded to listener. The section's subsections go
 * to the holder, which builds a nested adapter from the three display flags passed in here.
 */
package app.profile.sectioninfo

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import co.valmera.app.data.model.studentprofile.info.InfoAdapterModel
import co.valmera.app.utils.AppConstants
import co.nick.app.R

import java.util.Locale

class SectionAdapter(
    private val showEditOptions: Boolean,
    private val showAddOptions: Boolean,
    private val showOrder: Boolean,
    private val options: ArrayList<InfoAdapterModel>,
    private val listener: InfoFieldListener
) : RecyclerView.Adapter<SectionViewHolder>() {

    override fun getItemCount(): Int = options.size


    /**
     * Forwards the item at position to onSectionUpdated, the same callback an edit click uses; a
     * position outside options throws.
     */
    fun notifyItemClick(position: Int) {
        val option = options[position]
        listener.onSectionUpdated(option, position)
    }

    override fun onBindViewHolder(holder: SectionViewHolder, position: Int) {
        val data = options[position]
        // Position 0 is shown as "1".
        holder.order.text = (position + 1).toString()
        holder.sectionName.text = data.sectionNameToShow
        holder.recyclerView.visibility = if (data.isExpended) View.VISIBLE else View.GONE
        holder.icon.rotation = if (data.isExpended) 180F else 0F
        holder.headerLayout.setOnClickListener {
            // A header click passes only the position, not the model.
            listener.showMessageRes(position)
        }
        // The edit row needs both an isValueEditable value equal to the YES value and an expanded
        // section. For sectionId 2 the name is checked as well.
        if (data.isValueEditable == AppConstants.ApiValue.YES.value && data.isExpended) {
            if(data.sectionId == 2) {
                // In this section the edit action is shown only for a named section without "parent" in its name
                val canShow = data.sectionName?.lowercase(Locale.getDefault())?.contains("parent") == false
                // For example, "Parent Details" lowercases to contain "parent" and is hidden. A
                // null sectionName makes the comparison with false fail, so it is hidden too.
                if (!canShow) {
                    holder.editLayout.visibility = View.GONE
                } else {
                    holder.editLayout.visibility = View.VISIBLE
                }
            } else {
                holder.editLayout.visibility = View.VISIBLE
            }
        } else {
            holder.editLayout.visibility = View.GONE
        }
        holder.editLayout.setOnClickListener {
            // data and position are captured when the row is bound.
            listener.onSectionUpdated(data, position)
        }
        // When subSections is null, the nested list keeps whatever adapter an earlier bind of this
        // holder set.
        data.subSections?.let {
            holder.bindSubSections(
                showEditOptions,
                showAddOptions,
                showOrder,
                data.sectionId,
                it,
                listener,
                data.sectionFooter
            )
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SectionViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        val viewTemp = inflater.inflate(
            R.layout.layout_profile_info_basic_info,
            parent,
            false
        )
        return SectionViewHolder(viewTemp)
    }
}
