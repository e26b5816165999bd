/*
 * Shows live courses as rows with a checkbox. Each course's selected flag, the set of selected ids
 * and the count held by the listener are kept in step. The holder binds each row and sends
 * checkbox taps to onCourseCheckClicked, which applies the default-course and 10-course rules
 * before telling the listener. When multiSelect is off, row taps go to onUnselectableClick
 * instead. replaceCourses appends or swaps the data and redraws every row.
 */
package ixbevex

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import co.valmera.app.data.model.liveClasses.courseList.IxbeVexModel
import co.nick.ttqov.R
import extensions.isNotSelected
import extensions.isSelected

/**
 * Adapter that shows a list of live courses with checkbox selection.
 *
 * This adapter:
 *  - Displays course names with a selection checkbox
 *  - Keeps the default course selected and greyed out
 *  - Stops a new selection once [CourseListAdapterListener] reports 10 selected courses
 *  - Notifies the listener when a selection changes
 *  - Tracks the ids of the selected courses
 *  - Can append to or replace the list
 *
 * When [multiSelect] is off, the checkboxes are not clickable and tapping an item
 * asks the listener to show an error.
 */
class IxbeVexListAdapter(
    ixbeVexModelList: ArrayList<IxbeVexModel>,
    courseListAdapterListener: CourseListAdapterListener,
    defaultCourseId: Int
) :
    RecyclerView.Adapter<IxbeVexListAdapter.CourseViewHolder>() {

    /**
     * This is the list object passed to the constructor, so replaceCourses also changes the
     * caller's list, and clicks change the row models in place.
     */
    private var courseList: ArrayList<IxbeVexModel> = ixbeVexModelList
    private var listener: CourseListAdapterListener = courseListAdapterListener
    private val defaultCourseId: Int = defaultCourseId
    /**
     * Only onCourseCheckClicked fills this set, so it holds the ids toggled on in this adapter,
     * not ids already flagged in the incoming models.
     */
    private val selectedCourseIds = HashSet<Int>()
    var multiSelect = true

    fun getCourseList(): ArrayList<IxbeVexModel> = courseList

    /**
     * Returns the live set, not a copy, so later taps keep changing what the caller holds.
     */
    fun getSelectedCourseIds(): HashSet<Int> = selectedCourseIds

    companion object {
        /**
         * A CheckBox toggles its own checked state before its click listener runs, so
         * holder.checkBox.isChecked already holds the new state when it is passed to the listener.
         */
        fun onCourseCheckClicked(
            ixbeVexModel: IxbeVexModel,
            adapter: IxbeVexListAdapter,
            holder: CourseViewHolder,
            view: View
        ) {
            if (ixbeVexModel.courseId != adapter.defaultCourseId) {
                if (ixbeVexModel.isSelected.isNotSelected()) {
                    // A null count turns the limit off. For example, with 10 selected, tapping an
                    // unselected course unchecks the box and sets the flag to 1 here, so the
                    // shared toggle below flips it back to 0 and the course stays unselected.
                    if (adapter.listener.getSelectedCount() != null &&
                        adapter.listener.getSelectedCount() == 10
                    ) {
                        holder.checkBox.isChecked = false
                        ixbeVexModel.isSelected =
                            if (ixbeVexModel.isSelected.isNotSelected()) 1 else 0
                    }
                    adapter.listener.updateSelectedCount(1)
                } else
                    adapter.listener.updateSelectedCount(-1)
                // The select and deselect paths share this toggle: 1 means selected and 0 means
                // not.
                ixbeVexModel.isSelected = if (ixbeVexModel.isSelected.isNotSelected()) 1 else 0
                adapter.listener.onCourseSelectionChanged(
                    adapter.courseList[holder.absoluteAdapterPosition],
                    holder.absoluteAdapterPosition,
                    holder.checkBox.isChecked
                )

                if (ixbeVexModel.isSelected.isSelected())
                    // A null courseId is never added to the set.
                    ixbeVexModel.courseId?.run { adapter.selectedCourseIds.add(this) }
                else
                    adapter.selectedCourseIds.remove(ixbeVexModel.courseId)
            } else {
                // The default course can't be deselected, so its flag is forced back to 1 and a
                // toast explains why; bind also disables this row's checkbox.
                ixbeVexModel.isSelected = 1
                Toast.makeText(
                    holder.itemView.context,
                    holder.itemView.context.getString(R.string.cant_remove_default_course),
                    Toast.LENGTH_SHORT
                ).show()
            }
        }

        fun onUnselectableClick(adapter: IxbeVexListAdapter, view: View) {
            adapter.listener.showError(R.string.zoom_batch_course_error)
        }
    }

    override fun onBindViewHolder(holder: CourseViewHolder, position: Int) {
        // NO_POSITION is -1, so this guard stops an out-of-range read of the list.
        if (position == RecyclerView.NO_POSITION)
            return
        val ixbeVexModel = courseList[position]
        holder.bind(ixbeVexModel)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        CourseViewHolder(
            LayoutInflater.from(parent.context)
                .inflate(R.layout.item_course_list_live, parent, false)
        )

    override fun getItemCount() = courseList.size

    inner class CourseViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        private val container: LinearLayout = itemView.requireViewById(R.id.ll_course_live)
        private val titleView: TextView = itemView.requireViewById(R.id.tv_course_name_live)
        val checkBox: CheckBox = itemView.requireViewById(R.id.cb_course_selection)

        /**
         * Rows are recycled, so the enabled state, clickability and background are reset here
         * first and then adjusted for this model.
         */
        fun bind(ixbeVexModel: IxbeVexModel) {
            titleView.text = ixbeVexModel.name
            checkBox.isEnabled = true
            container.setBackgroundColor(
                ContextCompat.getColor(
                    itemView.context,
                    com.draw.vj.R.color.color_white
                )
            )
            checkBox.isClickable = true
            // Removes any checked-change listener left from a previous row, so setting isChecked
            // on the next line fires no callback.
            checkBox.setOnCheckedChangeListener(null)
            checkBox.isChecked = ixbeVexModel.isSelected.isSelected()
            if (ixbeVexModel.courseId != defaultCourseId) {
                container.setBackgroundColor(
                    ContextCompat.getColor(
                        itemView.context,
                        com.draw.vj.R.color.color_white
                    )
                )
            } else {
                checkBox.isEnabled = false
                container.setBackgroundColor(
                    ContextCompat.getColor(
                        itemView.context,
                        R.color.color_ECECEC
                    )
                )
            }
            if (multiSelect) {
                checkBox.setOnClickListener { view ->
                    onCourseCheckClicked(
                        ixbeVexModel,
                        this@IxbeVexListAdapter,
                        this,
                        view
                    )
                }
            } else {
                // With multiSelect off, every row turns grey and its checkbox stops taking taps; a
                // tap on the row reports an error through the listener instead.
                checkBox.isClickable = false
                container.setBackgroundColor(
                    ContextCompat.getColor(
                        itemView.context,
                        R.color.color_ECECEC
                    )
                )
                itemView.setOnClickListener { view ->
                    onUnselectableClick(this@IxbeVexListAdapter, view)
                }
            }
        }
    }

    /**
     * With clearFirst false, the new courses are added after the current ones; with true, they
     * replace them. For example, 5 rows plus 3 new gives 8 or 3. The whole list is redrawn either
     * way.
     */
    fun replaceCourses(clearFirst: Boolean, newCourses: ArrayList<IxbeVexModel>) {
        if (clearFirst)
            courseList.clear()
        courseList.addAll(newCourses)
        notifyDataSetChanged()
    }

    interface CourseListAdapterListener {
        fun updateSelectedCount(increment: Int)
        fun showError(resId: Int)
        fun onCourseSelectionChanged(
            course: IxbeVexModel,
            position: Int,
            isSelected: Boolean
        )

        /**
         * Returning null turns off the 10-course limit in onCourseCheckClicked.
         */
        fun getSelectedCount(): Int?
    }
}
