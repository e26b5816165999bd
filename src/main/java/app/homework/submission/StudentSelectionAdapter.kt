/*
 * Shows a RecyclerView list of students with a checkbox on each row and tracks which ones are
 * picked. Picks are held either as a set of chosen ids or, while the select-all flag is on, as a
 * set of ids left out. onBindViewHolder reads each row's state through isSelected. Checkbox
 * changes and row taps flow through updateSelection into the two sets. updateSelectAllState then
 * scans the loaded students and tells the SelectionListener whether all of them count as selected.
 * Callers read the outcome through getSelectedIds and getUnselectedIds.
 */
package app.homework.submission

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.ui.binding.ItemStudentBinding
import co.valmera.app.data.model.base.StudentBaseModel
import co.valmera.app.data.model.homework.AssignmentStudentInfoModel
import co.valmera.app.utils.ImageUtils
import co.nick.ttqov.R
import com.github.siyamed.shapeimageview.CircularImageView
import java.util.HashSet

class StudentSelectionAdapter(data: ArrayList<StudentBaseModel>) : RecyclerView.Adapter<StudentSelectionAdapter.StudentViewHolder?>() {
    private var students: ArrayList<StudentBaseModel>?
    private val selectedIds = HashSet<Int>()
    /**
     * Ids left out of a select-all; isSelected reads this set only while selectAll is true.
     */
    private val unselectedIds = HashSet<Int>()
    // When set, every student counts as selected except the ones in unselectedIds
    private var selectAll: Boolean = false
    private var listener: SelectionListener? = null

    init {
        // The passed list itself is kept, so replaceStudents and addStudents also change the
        // caller's list.
        students = data
    }

    fun replaceStudents(list: ArrayList<*>) {
        students!!.clear()
        for (`object` in list!!)
            addStudentFromMutableList(`object`)
        notifyDataSetChanged()
    }

    fun addStudents(studentList: ArrayList<*>) {
        for (`object` in studentList!!)
            addStudentFromMutableList(`object`)
        notifyDataSetChanged()
    }

    /**
     * Elements that are not StudentBaseModel are skipped silently, so the adapter can end up with
     * fewer items than the input list.
     */
    private fun addStudentFromMutableList(`object`: Any?){
        if(`object` is StudentBaseModel)
            students!!.add(`object`)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): StudentViewHolder {
        val binding: ItemStudentBinding = ItemStudentBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return StudentViewHolder(binding)
    }

    override fun onBindViewHolder(holder: StudentViewHolder, position: Int) {
        val student: StudentBaseModel = students!![position]!!

        // A recycled holder still carries the listener for its previous student; removing it first
        // stops the next line from recording this row's state against that student.
        holder.checkBox.setOnCheckedChangeListener(null)
        holder.checkBox.isChecked = isSelected(student.studentId)

        holder.checkBox.setOnCheckedChangeListener { _, isChecked ->
            onStudentCheckChanged(student, isChecked)
        }

        // Flipping the checkbox fires the listener set above, so row taps take the same path as
        // direct checkbox taps.
        holder.itemView.setOnClickListener {
            onItemClick(holder)
        }
        holder.bind(student)
    }

    /**
     * With selectAll true and unselectedIds {7}, id 7 gives false and id 3 gives true; with
     * selectAll false, only ids in selectedIds give true.
     */
    fun isSelected(id: Int): Boolean{
        if(selectAll){
            return !unselectedIds.contains(id)
        }
        return selectedIds.contains(id)
    }

    override fun getItemCount(): Int {
        return students!!.size
    }

    fun setListener(listener: SelectionListener?) {
        this.listener = listener
    }

    /**
     * Only sets the flag; rows already on screen and the listener see the change at the next bind
     * or check change.
     */
    fun setAllSelected(allSelected: Boolean) {
        this.selectAll = allSelected
    }

    /**
     * In selectionMode only the loaded students' ids are moved between the two sets; otherwise the
     * select-all flag is switched and the sets are reset.
     */
    fun selectAll(selectAll: Boolean) {
        if (selectionMode) {
            if (selectAll) {
                for (student in this.students!!) {
                    this.selectedIds.add(student!!.studentId)
                    this.unselectedIds.remove(student.studentId)
                }
            } else {
                for (student in this.students!!) {
                    this.selectedIds.remove(student!!.studentId)
                    this.unselectedIds.add(student.studentId)
                }
            }
        } else {
            // Turning select-all on keeps selectedIds; turning it off empties both sets.
            this.selectAll = selectAll
            if (selectAll) {
                this.unselectedIds.clear()
            } else {
                this.selectedIds.clear()
                this.unselectedIds.clear()
            }
        }
        notifyDataSetChanged()
        updateSelectAllState()
    }

    var selectionMode = false

    /**
     * Returns the adapter's own set, so later check changes show up in the caller's reference.
     */
    fun getSelectedIds(): HashSet<Int> {
        return this.selectedIds
    }

    fun getUnselectedIds(): HashSet<Int> {
        return this.unselectedIds
    }

    private fun onStudentCheckChanged(student: StudentBaseModel?, isChecked: Boolean) {
        updateSelection(isChecked, student)
        updateSelectAllState()
    }

    private fun updateSelection(isChecked: Boolean, student: StudentBaseModel?) {
        if (isChecked) {
            this.selectedIds.add(student!!.studentId)
            this.unselectedIds.remove(student.studentId)
        } else {
            // While selectAll is on, an unchecked id is only added to unselectedIds and stays in
            // selectedIds.
            if (this.selectAll) this.unselectedIds.add(student!!.studentId)
            else this.selectedIds.remove(student!!.studentId)
        }
    }
    private fun onItemClick(holder: StudentViewHolder) {
        // Changing isChecked here fires the checkbox listener, which updates the sets and the
        // select-all state.
        holder.checkBox.isChecked = !holder.checkBox.isChecked
    }

    /**
     * Example: with selectAll false, students 1 and 2 loaded and selectedIds {1}, student 2 makes
     * the result false. An empty list reports true.
     */
    private fun updateSelectAllState() {
        var isAllSelected: Boolean = true
        for (student in this.students!!) {
            if ((!selectAll && !this.selectedIds.contains(student!!.studentId)) || (selectAll && this.unselectedIds.contains(student!!.studentId))) isAllSelected =
                false
        }

        if (this.listener != null) this.listener!!.onSelectAllChanged(isAllSelected)
    }

    interface SelectionListener {
        fun onSelectAllChanged(isAllSelected: Boolean)
    }

    class StudentViewHolder(val binding: ItemStudentBinding) : RecyclerView.ViewHolder(binding.getRoot()) {
        val checkBox: CheckBox
        val nameView: TextView
        val photoView: CircularImageView
        val answersView: TextView

        init {
            this.checkBox = binding.cbSelection
            this.nameView = binding.tvName
            this.photoView = binding.ivPhoto
            this.answersView = binding.tvAnswers
        }

        @SuppressLint("SetTextI18n")
        fun bind(student: StudentBaseModel) {
            nameView.text = student.getItemName()
            ImageUtils.loadImage(this.photoView, student.getName())

            // The answers line appears only for AssignmentStudentInfoModel rows and is hidden for
            // all others, so recycled rows never keep an old count.
            if (student is AssignmentStudentInfoModel) {
                answersView.visibility = View.VISIBLE
                answersView.text = itemView.context
                    .getString(R.string.answers_counts, student.getAttachments())
            } else {
                answersView.visibility = View.GONE
            }
        }
    }
}
