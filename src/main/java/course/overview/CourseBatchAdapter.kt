/*
 * Shows course batches as RecyclerView rows, one per entry in the batches list, and reports taps
 * to a CourseBatchListener. The adapter owns that list: addBatches appends to it and clearBatches
 * empties it, and each then redraws the rows. onCreateViewHolder inflates a row, and
 * onBindViewHolder fills its text from the batch at that position. A tap looks up the same list by
 * the holder's current position, so the list and the rows must change together through these
 * methods.
 */
package course.overview

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import co.valmera.app.data.model.videostore.course.CourseDetailModel
import co.nick.ttqov.R

class CourseBatchAdapter(private val context: Context,
                         private val batches: ArrayList<CourseDetailModel.CourseDetailBatchModel>,
                         private val inflater: LayoutInflater = LayoutInflater.from(context),
                         private val courseBatchListener: CourseBatchListener)
    : RecyclerView.Adapter<CourseBatchAdapter.BatchViewHolder>() {

    /**
     * The whole list is replaced in one step, so no per-item change can be reported and every row
     * is redrawn.
     */
    fun clearBatches() {
        this.batches.clear()
        notifyDataSetChanged()
    }

    /**
     * A null tutor or a null resources object leaves the matching views with null text, so they
     * show nothing.
     */
    override fun onBindViewHolder(holder: BatchViewHolder, position: Int) {
        val batch = batches[position]
        holder.batchName.text = batch.name
        holder.courseName.text = batch.course
        holder.subjectName.text = batch.subject
        holder.tutorName.text = batch.tutor?.name

        // The count is used twice: as the quantity that picks the plural form and as the format
        // argument, so a count of 1 and a count of 5 can pick different wordings.
        holder.numVideos.text = batch.resources?.let {
            context.resources.getQuantityString(R.plurals.x_videos_no, it.videos, it.videos)
        }

        holder.numFiles.text = batch.resources?.let {
            context.resources.getQuantityString(R.plurals.x_files_no, it.files, it.files)
        }

        holder.numTests.text = batch.resources?.let {
            context.resources.getQuantityString(R.plurals.x_test_no, it.tests, it.tests)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BatchViewHolder {
        val view = inflater.inflate(R.layout.item_video_course_overview_batch, parent, false)
        return BatchViewHolder(view)
    }

    override fun getItemCount(): Int {
        return this.batches.size
    }

    /**
     * Appends rather than replaces. A caller that wants only the new batches calls clearBatches
     * first.
     */
    fun addBatches(batchList: ArrayList<CourseDetailModel.CourseDetailBatchModel>) {
        this.batches.addAll(batchList)
        notifyDataSetChanged()
    }

    inner class BatchViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val batchName = itemView.requireViewById<TextView>(R.id.tv_batch_name)
        val courseName = itemView.requireViewById<TextView>(R.id.tv_course_name)
        val subjectName = itemView.requireViewById<TextView>(R.id.tv_subject_name)
        val tutorDp = itemView.requireViewById<ImageView>(R.id.iv_tutor_dp)
        val tutorName = itemView.requireViewById<TextView>(R.id.tv_tutor_name)
        val numVideos = itemView.requireViewById<TextView>(R.id.tv_num_videos)
        val numFiles = itemView.requireViewById<TextView>(R.id.tv_num_files)
        val numTests = itemView.requireViewById<TextView>(R.id.tv_num_tests)

        /**
         * The click listener is attached once per holder, not on each bind, so the batch is looked
         * up by position when the tap happens.
         */
        init {
            itemView.setOnClickListener { onItemClick(it) }
        }

        private fun onItemClick(view: View) {
            // adapterPosition is -1 (RecyclerView.NO_POSITION) while the row is being removed or
            // before layout catches up. Indexing batches with -1 would throw.
            if (adapterPosition == -1) return
            courseBatchListener.onBatchClick(batches[adapterPosition])
        }
    }

    interface CourseBatchListener {
        fun onBatchClick(batch: CourseDetailModel.CourseDetailBatchModel)
    }
}
