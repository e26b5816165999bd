/*
 * Displays batches in a RecyclerView, binding each BatchNew to an item layout with its name,
 * owner, optional label and tutor image, plus a footer under the last row only. The owner feeds
 * pages through updateBatches, which replaces or extends the backing list and redraws every row.
 * It also registers an OnBatchClickListener that receives the tapped batch.
 */
package batch

import android.content.Context
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import co.valmera.app.data.model.batchV2.BatchesListingModel.BatchNew
import co.valmera.app.utils.ImageUtils
import app.ui.binding.ItemBatchBinding
import extensions.toVisibility

class BatchListAdapter(
    private val context: Context,
    private var batchList: ArrayList<BatchNew>
) : RecyclerView.Adapter<BatchListAdapter.BatchViewHolder>() {

    interface OnBatchClickListener {
        fun onBatchSelected(batch: BatchNew)
    }

    private var listener: OnBatchClickListener? = null

    /**
     * A true isRefresh drops the current items before the new page is added; false or null
     * appends, so two pages of 30 give 60 rows.
     */
    fun updateBatches(batches: ArrayList<BatchNew>, isRefresh: Boolean?) {
        if (isRefresh == true) {
            batchList.clear()
        } else if (batchList.isEmpty()) {
            batchList = arrayListOf()
        }
        batchList.addAll(batches)
        notifyDataSetChanged()
    }

    fun setOnBatchClickListener(listener: OnBatchClickListener) {
        this.listener = listener
    }

    override fun getItemCount(): Int = batchList.size

    override fun onBindViewHolder(holder: BatchViewHolder, position: Int) {
        val batch = batchList[position]
        holder.binding.apply {
            tvBatchName.text = batch.name
            tvOwnerName.text = batch.ownerName

            // TextUtils.isEmpty treats both null and "" as empty, so the label row is hidden for
            // either.
            if (!TextUtils.isEmpty(batch.labelDesc)) {
                tvLabel.visibility = View.VISIBLE
                tvLabel.text = batch.labelDesc
            } else {
                tvLabel.visibility = View.GONE
            }

            ImageUtils.loadImage(ivTutor, batch.tutorImageUrl, batch.ownerName)

            // Only position lastIndex passes true to toVisibility, e.g. position 9 of 10 items.
            footer.root.visibility = batchList.lastIndex.equals(position).toVisibility()

            itemLayout.setOnClickListener(View.OnClickListener { view ->
                onItemClicked(position, view)
            })
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BatchViewHolder {
        val binding = ItemBatchBinding.inflate(LayoutInflater.from(context), parent, false)
        return BatchViewHolder(binding)
    }

    private fun onItemClicked(position: Int, view: View?) {
        // -1 matches RecyclerView.NO_POSITION; the position is the one captured when the row was
        // bound.
        if (listener != null && position != -1) {
            listener?.onBatchSelected(batchList[position])
        }
    }

    inner class BatchViewHolder(val binding: ItemBatchBinding) : RecyclerView.ViewHolder(binding.root)
}
