/*
 * Shows assignees in a single-choice list, where only the row at selectedPosition shows its check
 * mark. Tapping another row moves selectedPosition, rebinds every row so the old check disappears,
 * and passes the tapped assignee to the listener. A caller can preselect a row by passing the
 * result of indexOfUserId to updateSelectedPosition. That method does not notify, so it must run
 * before rows are bound or be followed by a refresh. addAssignees appends a further page to the
 * same backing list.
 */
package app.liveclass

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.ui.binding.ItemAssigneeBinding
import app.ui.view.ViewUtils
import co.valmera.app.data.model.liveClasses.AssigneeData
import java.util.ArrayList

class AssigneeAdapter(
    private val assigneeDataList: ArrayList<AssigneeData>,
    private val assigneeLiveClassListener: AssigneeSelectionListener
) : RecyclerView.Adapter<AssigneeAdapter.AssigneeViewHolder>() {

    /**
     * Starts at 0, so the first row shows as checked until another position is set.
     */
    private var selectedPosition: Int = 0

    // Position of the assignee with the given user id, or 0 when none matches
    fun indexOfUserId(value: Int?): Int {
        // Returns the index of the first match, so a duplicated user id resolves to its earliest
        // row.
        assigneeDataList.forEachIndexed { index, assigneeData ->
            if (value == assigneeData.userId) {
                return index
            }
        }
        // Index 0 is also the first row, so a caller cannot tell a miss from a match on that row.
        return 0
    }

    override fun onBindViewHolder(holder: AssigneeViewHolder, position: Int) {
        val assigneeData = assigneeDataList[position]
        holder.bind(assigneeData)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): AssigneeViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        val binding = ItemAssigneeBinding.inflate(inflater, parent, false)
        return AssigneeViewHolder(binding)
    }

    inner class AssigneeViewHolder(private val itemAssigneeBinding: ItemAssigneeBinding) :
        RecyclerView.ViewHolder(itemAssigneeBinding.root) {

        fun bind(assigneeData: AssigneeData) {
            with(itemAssigneeBinding) {
                itemAssigneeBinding.tvName.text = assigneeData.name

                itemAssigneeBinding.ivCheck.visibility =
                    ViewUtils.visibleOrGone(absoluteAdapterPosition == selectedPosition)
                llRoot.setOnClickListener {
                    // Tapping the row that is already checked neither rebinds nor calls the
                    // listener again.
                    if (selectedPosition == absoluteAdapterPosition) return@setOnClickListener
                    selectedPosition = absoluteAdapterPosition
                    // Every row is rebound, not just the two that changed, so the old row hides
                    // its check. For example, tapping row 3 of 5 rebinds all 5.
                    notifyItemRangeChanged(0, assigneeDataList.size)

                    assigneeLiveClassListener.onAssigneeSelected(assigneeData)
                }
            }
        }
    }

    interface AssigneeSelectionListener {

        fun onAssigneeSelected(assigneeData: AssigneeData?)
    }

    /**
     * Does not redraw any rows.
     */
    fun updateSelectedPosition(position: Int) {
        selectedPosition = position
    }

    fun addAssignees(assignees: ArrayList<AssigneeData>?) {
        if (assignees == null) return
        assigneeDataList.addAll(assignees)
        // The start index is worked out after addAll. With 10 rows and 5 added, size is 15, so
        // rows 10 to 14 are inserted.
        notifyItemRangeInserted(assigneeDataList.size - assignees.size, assignees.size)
    }

    override fun getItemCount(): Int = assigneeDataList.size
}
