/*
 * Binds a list of batches to RecyclerView rows: the name, an optional label, up to three student
 * avatars, a student count or an add-students prompt, a join-requests line, and a footer on the
 * last row. Taps go to one optional listener. The add-students button and the row body call
 * onBatchToggle, and the join-requests line calls onBatchClick. updateBatches replaces or extends
 * the backing list and then redraws every row.
 */
package app.batchlist

import android.content.Context
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import co.valmera.app.data.model.base.StudentBaseModel
import co.valmera.app.data.model.batchV2.BatchesListingModel
import co.valmera.app.utils.ImageUtils
import co.nick.ttqov.R
import app.ui.view.ViewUtils
import app.ui.binding.ItemBatchBinding
import java.util.ArrayList

class BatchListAdapter(
    private val context: Context,
    private var batches: ArrayList<BatchesListingModel.BatchNew>
) : RecyclerView.Adapter<BatchListAdapter.BatchViewHolder>() {

    /**
     * Null until setBatchClickListener is called, and taps before then are ignored.
     */
    private var batchClickListener: BatchClickListener? = null

    interface BatchClickListener {
        fun onBatchClick(batch: BatchesListingModel.BatchNew, showcase: Boolean)
        fun onBatchToggle(batch: BatchesListingModel.BatchNew, showcase: Boolean)
    }

    override fun getItemCount(): Int = batches.size

    /**
     * The position is the one captured at bind time. The showcase flag is true for the
     * add-students button and false for the row body.
     */
    private fun dispatchToggle(position: Int, batch: BatchesListingModel.BatchNew, showcase: Boolean) {
        if (batchClickListener != null && position != -1) {
            batchClickListener?.onBatchToggle(batch, showcase)
        }
    }

    override fun onBindViewHolder(holder: BatchViewHolder, position: Int) {
        val batch = batches[position]

        holder.binding.tvBatchName.text = batch.name
        // The label is hidden when labelDesc is null or empty, and its text is set only when it is
        // shown.
        holder.binding.tvBatchLabel.visibility =
            ViewUtils.visibilityOf(!TextUtils.isEmpty(batch.labelDesc))
        if (!TextUtils.isEmpty(batch.labelDesc)) {
            holder.binding.tvBatchLabel.text = batch.labelDesc
        }

        val students = batch.students
        bindStudentAvatars(students, holder)

        holder.binding.tvAddStudents.setOnClickListener {
            dispatchToggle(position, batch, true)
        }
        holder.binding.llBatchItem.setOnClickListener {
            dispatchToggle(position, batch, false)
        }

        holder.binding.tvJoinRequests.setOnClickListener {
            if (batchClickListener != null && position != -1) {
                batchClickListener?.onBatchClick(batch, true)
            }
        }

        // Visibility depends on the attached students list, but the count text uses
        // currentStudentsCount, read as 0 when null. For example, a batch with two listed students
        // and a count of 25 shows the plural text for 25.
        val hasStudents = (students != null && students.size > 0)
        holder.binding.tvStudentsCount.visibility = ViewUtils.visibilityOf(hasStudents)
        holder.binding.tvAddStudents.visibility = ViewUtils.visibilityOf(!hasStudents)
        if (hasStudents) {
            holder.binding.tvStudentsCount.text =
                context.resources.getQuantityString(R.plurals.student, batch.currentStudentsCount ?: 0, batch.currentStudentsCount ?: 0)
        } else {
            holder.binding.tvAddStudents.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_add_circle_outline_color_primary, 0, 0, 0)
        }

        // Join requests are shown only when there are some (requestedStudentsCount above 0).
        val hasRequestStudents = ViewUtils.isNotNull(batch.requestedStudentsCount) && ViewUtils.isGreaterThan(batch.requestedStudentsCount, 0)
        holder.binding.tvJoinRequests.visibility = ViewUtils.visibilityOf(hasRequestStudents)
        if (hasRequestStudents) holder.binding.tvJoinRequests.text = context.getString(R.string.x_asked_to_join, batch.requestedStudentsCount)

        // Only the final row shows the footer: with 5 batches, only position 4 has it.
        holder.binding.layoutFooter.root.visibility = ViewUtils.visibilityOf(position == (batches.size - 1))
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BatchViewHolder {
        val binding = ItemBatchBinding.inflate(LayoutInflater.from(context), parent, false)
        return BatchViewHolder(binding)
    }

    fun setBatchClickListener(batchClickedListener: BatchClickListener) {
        this.batchClickListener = batchClickedListener
    }

    /**
     * Fills up to three avatar slots from the first three students and hides the rest. For
     * example, two students fill slots one and two and hide slot three, and more than three
     * students still show only three.
     */
    private fun bindStudentAvatars(students: ArrayList<StudentBaseModel>?, holder: BatchViewHolder) {
        // Slot one shows the first student; a null or empty list hides it.
        val hideStudentsAvatar = students.isNullOrEmpty()
        holder.binding.ivStudentOne.visibility = ViewUtils.visibilityOf(!hideStudentsAvatar)
        if (students == null || students.size <= 0) {
            holder.binding.ivStudentTwo.visibility = View.GONE
            holder.binding.ivStudentThree.visibility = View.GONE
            return
        }
        val student1 = students[0]
        ImageUtils.loadAvatar(holder.binding.ivStudentOne, student1.imageUrl, student1.name)

        val student2Visible = students.size >= 2
        holder.binding.ivStudentTwo.visibility = ViewUtils.visibilityOf(student2Visible)
        if (student2Visible) {
            val student2 = students[1]
            ImageUtils.loadAvatar(holder.binding.ivStudentTwo, student2.imageUrl, student2.name)

            val student3Visible = students.size >= 3
            holder.binding.ivStudentThree.visibility = ViewUtils.visibilityOf(student3Visible)
            if (student3Visible) {
                val student3 = students[2]
                ImageUtils.loadAvatar(holder.binding.ivStudentThree, student3.imageUrl, student3.name)
            }
        } else {
            holder.binding.ivStudentThree.visibility = View.GONE
        }
    }

    /**
     * With clearBatches true, the held list is emptied and refilled, so it holds exactly the new
     * batches. Otherwise the new batches are appended after the existing ones for the next page.
     */
    fun updateBatches(batches: ArrayList<BatchesListingModel.BatchNew>, clearBatches: Boolean) {
        if (clearBatches) {
            this.batches.clear()
            this.batches.addAll(batches)
        } else {
            if (this.batches.isEmpty()) {
                // An empty held list is swapped for a new ArrayList before appending, so from then
                // on the adapter no longer shares the list object given to its constructor.
                this.batches = ArrayList()
            }
            this.batches.addAll(batches)
        }
        // Rebinds every row, which also moves the footer to the new last row.
        notifyDataSetChanged()
    }

    /**
     * Holds the inflated item binding that onBindViewHolder writes into.
     */
    inner class BatchViewHolder internal constructor(internal val binding: ItemBatchBinding) : RecyclerView.ViewHolder(binding.root)
}
