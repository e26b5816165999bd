/*
 * Lists batches with a checkbox each and tracks the ids of checked batches, which it can return as
 * a JSON array. Each click updates the model's isSelected and the adapter's selectedBatchIds
 * together. The listener keeps the running count, and the click handler checks it against a limit
 * of ten. With selection turned off, rows bind grey with an inert checkbox, and a tap reports an
 * error through the listener.
 */
package zoom.batches

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import co.valmera.app.data.model.zoomAuth.ZoomBatchModel
import co.nick.ttqov.R
import com.google.gson.Gson
import com.google.gson.JsonArray
import extensions.isFalse
import extensions.isTrue

class ZoomBatchListAdapter(liveBatchModelList: ArrayList<ZoomBatchModel>, mListener:BatchListAdapterListener):
        RecyclerView.Adapter<ZoomBatchListAdapter.BatchViewHolder>(){

    /**
     * Holds the constructor's list itself, so updateBatches with clear also empties the caller's
     * list.
     */
    private var batches = liveBatchModelList
    private var listener: BatchListAdapterListener
    /**
     * Outlives model objects: an id in this set forces its row checked on bind, even after
     * updateBatches brings in new models.
     */
    private val selectedBatchIds = HashSet<Int>()
    private var selectionEnabled = true

    init {
        listener = mListener
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = BatchViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_course_list_live, parent,false))

    override fun getItemCount() = batches.size

    override fun onBindViewHolder(holder: ZoomBatchListAdapter.BatchViewHolder, position: Int) {
        if (position == RecyclerView.NO_POSITION) return
        val batch = batches[position]
        holder.bind(batch)
    }
    /**
     * Ids come out in hash-set order, not in the order they were checked.
     */
    fun getSelectedBatchIdsJson() = Gson().toJsonTree(selectedBatchIds) as JsonArray
    inner class BatchViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        private val layout = view.requireViewById<LinearLayout>(R.id.ll_course_live)
        private val batchName = view.requireViewById<TextView>(R.id.tv_course_name_live)
        private val checkBox = view.requireViewById<CheckBox>(R.id.cb_course_selection)

        fun bind(liveBatchModel: ZoomBatchModel){
            batchName.text = liveBatchModel.batchName
            checkBox.isClickable = true
            layout.setBackgroundColor(ContextCompat.getColor(itemView.context, com.draw.vj.R.color.color_white))
            // Drops any checked-change listener left on the recycled view before isChecked is set
            // below.
            checkBox.setOnCheckedChangeListener(null)

            if (isSelectionEnabled()) {

                if (selectedBatchIds.contains(liveBatchModel.batchId)) {
                    checkBox.isChecked = true
                    liveBatchModel.isSelected = 1
                } else {
                    checkBox.isChecked = liveBatchModel.isSelected.isTrue()
                }
                layout.setBackgroundColor(ContextCompat.getColor(itemView.context, com.draw.vj.R.color.color_white))

                checkBox.setOnClickListener {
                    // isSelected holds 1 for a selected batch and 0 otherwise
                    if (liveBatchModel.isSelected.isFalse()) {
                        // At ten, the box is unchecked and isSelected flipped here, and the flip
                        // below undoes it. The batch ends with isSelected 0, is reported unchecked
                        // and stays out of the set.
                        if (listener.getSelectedCount() != null && listener.getSelectedCount() == 10) {
                            checkBox.isChecked = false
                            liveBatchModel.isSelected = if (liveBatchModel.isSelected.isFalse()) 1 else 0
                        }
                        listener.updateSelectedCount(1)

                    } else {
                        listener.updateSelectedCount(-1)
                    }
                    liveBatchModel.isSelected = if (liveBatchModel.isSelected.isFalse()) 1 else 0
                    // The position is read at tap time, since the row may have moved after bind.
                    listener.onBatchChecked(batches[absoluteAdapterPosition], absoluteAdapterPosition, checkBox.isChecked)

                    if (liveBatchModel.isSelected.isTrue()) {
                        selectedBatchIds.add(liveBatchModel.batchId)
                    } else if (selectedBatchIds.contains(liveBatchModel.batchId)) {
                        selectedBatchIds.remove(liveBatchModel.batchId)
                    }
                }
            } else {
                // The checkbox ignores taps here, so the item click below is the only response.
                checkBox.isClickable = false
                layout.setBackgroundColor(ContextCompat.getColor(itemView.context, R.color.color_ECECEC))
                itemView.setOnClickListener {
                    listener.showErrorMessage(R.string.zoom_batch_course_error)
                }
            }

        }


    }


    /**
     * Affects only rows bound afterwards.
     */
    fun setSelectionEnabled(enable: Boolean) {
        selectionEnabled = enable
    }

    fun isSelectionEnabled() = selectionEnabled
    /**
     * With clear false, the new batches are appended; selectedBatchIds is kept either way.
     */
    fun updateBatches(clear:Boolean, liveBatchModelList: ArrayList<ZoomBatchModel>) {

        if(clear) batches.clear()
        batches.addAll(liveBatchModelList)
        notifyDataSetChanged()
    }


    interface BatchListAdapterListener{
        /**
         * Current number of checked batches; returning null skips the limit of ten.
         */
        fun getSelectedCount():Int?
        fun onBatchChecked(liveBatchModel: ZoomBatchModel,position: Int, isChecked:Boolean)
        fun updateSelectedCount(count:Int)
        fun showErrorMessage(errorRes: Int)
    }

}
