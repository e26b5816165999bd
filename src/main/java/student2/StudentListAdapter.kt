/*
 * Shows students in a RecyclerView, each row with an optional selection checkbox and an info
 * button. Checkbox state lives in selectionMap, keyed by student id, so it survives rebinding;
 * selectedCount moves with each checkbox tap and is reported to the StudentAdapterListener.
 * selectAll and deselectAll set every current id, and an all-selected flag makes appendItems
 * select later pages too. Tapping the info button stores the student's name, course names and
 * batch names in public fields and then invokes the callback, so the callback's owner reads those
 * fields after it fires.
 */
package student2

import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import co.valmera.app.utils.ImageUtils
import com.github.siyamed.shapeimageview.CircularImageView
import app.ui.binding.ItemStudentBinding
import java.util.HashMap

class StudentListAdapter(
    private val interaction: StudentAdapterListener,
    private val callback: (Unit) -> Unit
) : RecyclerView.Adapter<StudentListAdapter.StudentViewHolder>() {

    private val items: ArrayList<BaseUser> = arrayListOf()

    /**
     * Maps student id to checked state; an id absent from the map binds as unchecked, the same as
     * false.
     */
    private val selectionMap: HashMap<String?, Boolean> = hashMapOf()

    /**
     * Changed only by checkbox taps, one step up or down per tap; selectAll, deselectAll and
     * setItems leave it unchanged.
     */
    var selectedCount: Int = 0

    /**
     * True between selectAll and the next deselectAll or setItems; only appendItems reads it.
     */
    private var allSelected: Boolean = false

    var showCheckbox: Boolean = true

    var selectedStudentName: String = ""
        private set

    val courseNames: ArrayList<String?> = arrayListOf()

    val batchNames: ArrayList<String?> = arrayListOf()

    interface StudentAdapterListener {
        fun onStudentSelected(id: String)
        fun onStudentDeselected(id: String)
        fun onSelectionCountChanged(count: Int)
    }

    override fun onCreateViewHolder(viewGroup: ViewGroup, i: Int): StudentViewHolder {
        val inflate = ItemStudentBinding.inflate(
            LayoutInflater.from(viewGroup.getContext()),
            viewGroup, false
        )
        return StudentViewHolder(inflate)
    }

    override fun onBindViewHolder(studentViewHolder: StudentViewHolder, i: Int) {
        val userBaseModel: BaseUser = this.items.get(i)
        val student: StudentModel? = userBaseModel.student
        studentViewHolder.nameView.setText(student?.name)
        studentViewHolder.numberView.setText(student?.mobile)
        ImageUtils.loadImage(studentViewHolder.photoView, student?.imageUrl, student?.name)

        if (this.showCheckbox) {
            studentViewHolder.checkBox.setVisibility(View.VISIBLE)
        } else {
            studentViewHolder.checkBox.setVisibility(View.GONE)
        }

        // Restores the checkbox from the map on every bind, since a recycled holder otherwise
        // keeps the previous row's checked state.
        if (this.selectionMap.containsKey(student?.id)) {
            studentViewHolder.checkBox.setChecked(
                this.selectionMap.get(
                    student?.id
                ) ?: false
            )
        } else {
            studentViewHolder.checkBox.setChecked(false)
        }

        studentViewHolder.checkBox.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                onCheckboxClicked(
                    studentViewHolder,
                    student,
                    view
                )
            }
        })

        studentViewHolder.aboutView.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                onBaseUserClicked(student, userBaseModel, view)
            }
        })
    }

    fun onCheckboxClicked(
        studentViewHolder: StudentViewHolder,
        student: StudentModel?,
        view: View
    ) {
        // The checkbox has already toggled when the click listener runs, so isChecked is the new
        // state: checked records true and counts up, unchecked records false and counts down.
        if (studentViewHolder.checkBox.isChecked()) {
            this.selectionMap.put(student?.id, true)
            this.selectedCount = this.selectedCount + 1
            this.interaction.onStudentSelected(student?.id.toString())
        } else {
            this.selectionMap.put(student?.id, false)
            this.selectedCount = this.selectedCount - 1
            this.interaction.onStudentDeselected(student?.id.toString())
        }
        this.interaction.onSelectionCountChanged(this.selectedCount)
    }

    fun onBaseUserClicked(userBaseModel: StudentModel?, baseUser: BaseUser, view: View) {
        // These fields are overwritten on each tap and must be set before the callback below,
        // which carries no data of its own.
        this.selectedStudentName = if (userBaseModel?.name != null) userBaseModel.name!! else ""

        // Cleared first so the previously tapped student's names do not remain; null courses leave
        // the list empty.
        this.courseNames.clear()
        baseUser.courses?.let {
            for (i in it.indices) {
                this.courseNames.add(it[i].name)
            }
        }

        Log.d("STUDENTCOURSES", "studentC : " + this.courseNames)
        Log.d("STUDENTCOURSES", "baseuser batches : " + baseUser.batches)
        Log.d("STUDENTCOURSES", "baseuser courses : " + baseUser.courses)

        this.batchNames.clear()
        baseUser.batches?.let {
            for (i in it.indices) {
                this.batchNames.add(it[i].name)
            }
        }

        this.callback.invoke(Unit)
    }

    fun selectAll() {
        for (user in this.items) {
            this.selectionMap.put(user.student?.id, true)
        }
        this.allSelected = true
        notifyDataSetChanged()
    }

    fun deselectAll() {
        for (user in this.items) {
            this.selectionMap.put(user.student?.id, false)
        }
        this.allSelected = false
        notifyDataSetChanged()
    }

    fun setItems(list: List<BaseUser>?) {
        this.items.clear()
        if (list != null) {
            this.items.addAll(list)
        }
        this.allSelected = false
        notifyDataSetChanged()
    }

    fun appendItems(list: List<BaseUser>?) {
        if (list != null) {
            this.items.addAll(list)
        }
        // Only while selectAll is in effect, a new page of, say, 20 students adds 20 ids as true
        // so those rows bind checked.
        if (this.allSelected && list != null) {
            for (user in list) {
                this.selectionMap.put(user.student?.id, true)
            }
        }
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int {
        return this.items.size
    }

    /**
     * Looks up the binding's views once per holder, so each bind reads these fields directly.
     */
    class StudentViewHolder : RecyclerView.ViewHolder {
        val checkBox: CheckBox
        val nameView: TextView
        val numberView: TextView
        val photoView: CircularImageView
        val aboutView: ImageView

        constructor(binding: ItemStudentBinding) : super(binding.root) {
            this.nameView = binding.tvName
            this.numberView = binding.tvNumber
            this.photoView = binding.ivPhoto
            this.checkBox = binding.chkSelected
            this.aboutView = binding.aboutStudent
        }
    }
}
